/*
 * Abstract cursor adapter that tracks which rows of a video list are marked, keyed by the row id
 * in cursor column 0. Each tracked row gets an IdHelper holding its selected flag and a second id,
 * read from column 1 for the collection list or column 5 otherwise. Select-all, cancel-all and
 * toggles update this map and redraw the list. deleteVideo then removes every selected row from
 * the collection or history table and clears the map; changing the mark state also clears it.
 */
package com.oppo.video.widget;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.ResourceCursorAdapter;

import com.oppo.util.OppoMultiSelectHelper;
import com.oppo.video.setting.IdHelper;
import com.oppo.video.setting.Videos;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public abstract class OppoResourceCursorAdapter extends ResourceCursorAdapter {

    private static final String TAG = "OppoResourceCursorAdapter";

    protected Context mContext = null;

    protected LayoutInflater mLyoutInflater;

    // true:在本地删除模式，或空闲模式；false:选择模式，不允许删除
    protected boolean mMarkState = false;

    private boolean mIsScroll = false;

    protected Drawable mDefaultImg;

    protected boolean mShowCollection = false;

    /**
     * An entry whose flag is false still stays in the map, so getMarkedNum counts the flags
     * instead of using the map size.
     */
    protected HashMap<Long, IdHelper> mIsSelected;

    protected OppoMultiSelectHelper mMultiSelectHelper;

    // 构造函数
    public OppoResourceCursorAdapter(Context context, int layout, Cursor c,
            boolean mShowCollectionVideoList) {
        // autoRequery is passed as true, so the base adapter refreshes when the cursor content
        // changes.
        super(context, layout, c, true);
        mContext = context;
        mShowCollection = mShowCollectionVideoList;
        mIsSelected = new HashMap<Long, IdHelper>();
        mLyoutInflater = LayoutInflater.from(mContext);
    }

    public void setMultiSelecthelper(OppoMultiSelectHelper m) {
        mMultiSelectHelper = m;
    }

    /**
     * Walks the whole cursor, sets every row's entry to selected, then redraws once. An invalid
     * cursor leaves both the map and the views unchanged.
     */
    public void seleteAll() {
        Cursor mCursor = getCursor();

        if (VideoUtils.checkCursorValid(mCursor)) {
            // Moving to -1 makes the first moveToNext land on row 0, whatever position earlier
            // binding left the cursor at.
            mCursor.moveToPosition(-1);
            while (mCursor.moveToNext()) {
                updateHashMap(mCursor, true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same walk as seleteAll with false, so the entries remain in the map but are unmarked.
     */
    public void cancelAll() {
        Cursor mCursor = getCursor();
        if (VideoUtils.checkCursorValid(mCursor)) {
            mCursor.moveToPosition(-1);
            while (mCursor.moveToNext()) {
                updateHashMap(mCursor, false);
            }
            notifyDataSetChanged();
        }
    }

    // 返回标为已选的数量
    public int getMarkedNum() {
        IdHelper mHelper;
        int markNum = 0;
        Set<Long> videoIdSet = mIsSelected.keySet();
        for (Long videoId : videoIdSet) {
            mHelper = mIsSelected.get(videoId);
            if (mHelper.selected) {
                markNum++;
            }
        }
        return markNum;
    }

    public boolean getMarkStateById(long id) {
        IdHelper mHelper = mIsSelected.get(id);
        // Ids that were never touched have no entry and read as unmarked.
        return (mHelper != null ? mHelper.selected : false);
    }

    /**
     * Toggles the row at the given position. A row with no entry starts unselected, so the first
     * toggle marks it and a second unmarks it. The second id is reread from the current row on
     * each toggle.
     */
    public void setMarkStateByPosition(int position) {
        Cursor c = getCursor();
        if (VideoUtils.checkCursorValid(c)) {
            c.moveToPosition(position);
            long id;
            if (mShowCollection) {
                id = c.getLong(0);
            } else {
                id = c.getLong(0);
            }
            IdHelper mHelper = mIsSelected.get(id);
            if (mHelper == null) {
                mHelper = new IdHelper();
            }
            mHelper.selected = !mHelper.selected;
            if (mShowCollection) {
                mHelper.rcId = c.getString(1);
            } else {
                mHelper.rcId = c.getString(5);
            }
            mIsSelected.put(id, mHelper);

            notifyDataSetChanged();
        }
    }

    // 设置该id对应的视频的marked状态
    @Deprecated
    public void setMarkStateById(long id) {
        // Searches the cursor row by row for the row whose column 0 equals id, then toggles it as
        // setMarkStateByPosition does. The cost grows with the number of rows.
        Cursor c = getCursor();
        if (VideoUtils.checkCursorValid(c)) {
            c.moveToPosition(-1);
            while (c.moveToNext()) {
                if (c.getLong(0) == id) {
                    break;
                }
            }
            // The loop either breaks on a match or runs off the end. isAfterLast tells the two
            // apart, so an id that is not in the cursor changes nothing.
            if (!c.isAfterLast() && c.getLong(0) == id) {
                IdHelper mHelper = mIsSelected.get(id);
                if (mHelper == null) {
                    mHelper = new IdHelper();
                }
                mHelper.selected = !mHelper.selected;
                if (mShowCollection) {
                    mHelper.rcId = c.getString(1);
                } else {
                    mHelper.rcId = c.getString(5);
                }
                mIsSelected.put(id, mHelper);

                notifyDataSetChanged();
            }
        }
    }

    // 获取删除模式状态
    public boolean getMarkState() {
        return mMarkState;
    }

    // 设置删除模式状态,一旦被设置，就清空mIsSelected
    public void setMarkState(boolean state) {
        // The map is cleared only on an actual change, so calling setMarkState(true) twice in a
        // row keeps the selections.
        if (mMarkState != state) {
            mIsSelected.clear();
        }
        mMarkState = state;
    }

    // 状态改变时，更新hashmap 的键值对selected
    private void updateHashMap(Cursor cursor, boolean selected) {
        if (VideoUtils.checkCursorPosition(cursor)) {
            long id;
            if (mShowCollection) {
                id = cursor.getLong(0);
            } else {
                id = cursor.getLong(0);
            }
            IdHelper mHelper = mIsSelected.get(id);
            if (mHelper == null) {
                mHelper = new IdHelper();
            }
            // Unlike the toggle methods, this sets the flag outright, so running select-all twice
            // leaves every row selected.
            mHelper.selected = selected;
            if (mShowCollection) {
                mHelper.rcId = cursor.getString(1);
            } else {
                mHelper.rcId = cursor.getString(5);
            }
            mIsSelected.put(id, mHelper);
        }
    }

    // 删除选中的视频记录,只删除数据表，不删除本地视频文件
    public ArrayList<IdHelper> deleteVideo(ContentResolver cr) {
        IdHelper mHelper;

        // Collects the selected entries in map iteration order, which is not cursor order. Each
        // row is deleted by appending its id to the collection or history URI, and the entries are
        // returned so the caller still has them after the map is cleared.
        ArrayList<IdHelper> mList = new ArrayList<IdHelper>();
        Set<Long> videoIdSet = mIsSelected.keySet();
        for (Long videoId : videoIdSet) {
            mHelper = mIsSelected.get(videoId);
            if (mHelper.selected) {
                mList.add(mHelper);

                Uri uri;
                int n;
                if (mShowCollection) {
                    uri = ContentUris.withAppendedId(Videos.CONTENT_COLLECTION_URI, videoId);
                } else {
                    uri = ContentUris.withAppendedId(Videos.CONTENT_HISTORY_URI, videoId);
                }
                // The delete count is only logged. A row that matched nothing still appears in the
                // returned list.
                n = cr.delete(uri, null, null);
                MyLog.w(TAG, "deleteVideo, n = " + n);
            }
        }
        // Clearing happens after the loop, so the key set is not modified while it is being
        // iterated.
        mIsSelected.clear();
        return mList;
    }

}
