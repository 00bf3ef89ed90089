/*
 * Keeps the parsed channel list for the whole process behind an instance created on the first
 * getInstance call. setCDatas stores the list, getCData finds a channel by id, and getTabCDatas
 * keeps entries whose isDefaultTab is 1 and records their count. getTabCount therefore reports the
 * result of the latest getTabCDatas call, or 0 before any.
 */
package com.oppo.video.channel.model;

import android.content.Context;

import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class CDataManager {
    private static final String TAG = "CDataManager";
    private static CDataManager sInstance;
    private int mTabCount = 0;
    private List<CData> mCDatas;

    private CDataManager() {}

    public static CDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new CDataManager();
        }
        return sInstance;
    }

    public List<CData> getCDatas() {
        return mCDatas;
    }

    /**
     * A null list is ignored, keeping the one already stored; a non-null list is kept by
     * reference.
     */
    public void setCDatas(List<CData> mChannelData) {
        if (mChannelData != null) {
            MyLog.d(TAG, "mChannelData size=" + mChannelData.size());
            this.mCDatas = mChannelData;
        }
    }

    /**
     * Returns null and leaves mTabCount unchanged when no list has been set.
     */
    public List<CData> getTabCDatas(Context context) {
        List<CData> tabCDatas = null;
        if (mCDatas != null) {
            tabCDatas = new ArrayList<CData>();
            for (CData c : mCDatas) {
                if (c.isDefaultTab == 1) {
                    tabCDatas.add(c);
                }
            }
            mTabCount = tabCDatas.size();
        }
        MyLog.d(TAG, "mTabCount=" + mTabCount + ", tabCDatas=" + tabCDatas);
        return tabCDatas;
    }

    public int getTabCount() {
        return mTabCount;
    }

    /**
     * The first entry with a matching id wins; the result is null when no list is stored or no id
     * matches.
     */
    public CData getCData(int cId) {
        CData cData = null;
        if (mCDatas != null) {
            for (CData d : mCDatas) {
                if (d.id == cId) {
                    cData = d;
                    break;
                }
            }
        }
        return cData;
    }
}
