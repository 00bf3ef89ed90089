/*
 * Builds the list of home sections from a JSON array of section objects. Each section's id list
 * entries are looked up as keys in a separate album object and parsed into PreVideoInfo records.
 * Sections with ids 1 and 5 get localized titles and are moved to the front; other titles are cut
 * at the first "~". Album entries that are missing or lack an id, title or high-resolution image
 * are dropped.
 */
package com.oppo.video.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrefectureInfo {

    private static final String TAG = "PrefectureInfo";
    public static final int PREFECTURE_TV = 1;
    public static final int PREFECTURE_MOVIE = 5;
    /**
     * Section ids kept at the front of the result; each id's index in this array is its target
     * position.
     */
    private static final int showId[] = {
        PREFECTURE_TV, PREFECTURE_MOVIE
    };

    public int mPrefectureId;// 专区id
    public int mCategoryId;// 分类id
    public String mPrefectureTitle;// 专区名

    public String mTitle;// 专区广告的名字
    public ArrayList<PreVideoInfo> preVideoList;
    public int mTotalIdNum;// 总数
    /**
     * Static scratch fields overwritten for every section, so after a call they hold the last one
     * processed.
     */
    public static JSONArray jsonAlbumIdListArray;
    public static JSONObject jsonObject;
    public JSONArray jsonArray;

    public static List<PrefectureInfo> parsePreJson(
            Context context,
            JSONObject albumArray,
            JSONArray jsonArray) {
        List<PrefectureInfo> pList = new ArrayList<PrefectureInfo>();

        for (int i = 0; i < jsonArray.length(); i++) {
            // A non-object element throws JSONException and only that section is skipped.
            try {
                PrefectureInfo pre = new PrefectureInfo();
                jsonObject = jsonArray.getJSONObject(i);
                pre.mPrefectureId = jsonObject.optInt("_id");// 专区Id
                pre.mCategoryId = jsonObject.optInt("_id");// 暂先把专区Id当作分类Id
                pre.mPrefectureTitle = jsonObject.optString("name");
                pre.mTotalIdNum = jsonObject.optInt("totalidnum");

                jsonAlbumIdListArray = jsonObject.optJSONArray("idlist");
                // A missing id list becomes empty, so the section is kept with a null video list.
                if (jsonAlbumIdListArray == null) {
                    jsonAlbumIdListArray = new JSONArray();
                }
                pre.mPrefectureTitle = getHomePrefectureTitle(context, pre.mPrefectureId,
                        pre.mPrefectureTitle);
                MyLog.e(TAG,
                        "totalId=" + pre.mTotalIdNum + ",id=" + pre.mPrefectureId + ",title="
                                + pre.mPrefectureTitle);
                MyLog.e(TAG, "jsonAlbumIdListArray=" + jsonAlbumIdListArray);
                pre.preVideoList = (ArrayList<PreVideoInfo>)parseVideoJsonArray(albumArray,
                        jsonAlbumIdListArray);
                boolean find = false;
                // Inserts at index j capped by the current size: e.g. sections 5, 9, 1 end as 1,
                // 5, 9, since 5 goes to index 0 of an empty list, 9 is appended and 1 goes to
                // index 0.
                for (int j = 0; j < showId.length; j++) {
                    if (Integer.valueOf(pre.mPrefectureId) == showId[j]) {
                        // keep tv and movie at the first places
                        pList.add(Math.min(j, pList.size()), pre);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    pList.add(pre);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pList;
    }

    /* get information from predatas */
    public static List<PreVideoInfo> parseVideoJsonArray(
            JSONObject albumArray,
            JSONArray albumIdListArray) {
        MyLog.d(TAG, "albumIdListArray=" + albumIdListArray + ",length=" + albumIdListArray.length());
        // An empty id list yields null rather than an empty list.
        if (albumIdListArray.length() < 1) {
            return null;
        }

        List<PreVideoInfo> videos = new ArrayList<PreVideoInfo>();
        for (int index = 0; index < albumIdListArray.length(); index++) {
            PreVideoInfo video = new PreVideoInfo();

            JSONObject itemJsonObject = null;
            try {
                // Each id, whatever its JSON type, is turned into a string key; any exception here
                // leaves the item null so it is skipped.
                itemJsonObject = albumArray.optJSONObject(albumIdListArray.opt(index).toString());
            } catch (Exception e) {
            }

            if (itemJsonObject == null) {
                MyLog.d(TAG, "cannot get object at idlist: "
                        + albumIdListArray.opt(index).toString());
                continue;
            }

            video.parseAlbumJSON(itemJsonObject);
            MyLog.d(TAG, "id=" + video.mAlbumId + ",title=" + video.mAlbumTitle + ",img="
                    + video.mHighImg);
            // Records missing any of id, title or high image are left out.
            if (TextUtils.isEmpty(video.mAlbumId) || TextUtils.isEmpty(video.mAlbumTitle)
                    || TextUtils.isEmpty(video.mHighImg)) {
                continue;
            }
            videos.add(video);
        }
        return videos;
    }

    private static String getHomePrefectureTitle(Context context, int prefectureId,
            String preTitle) {
        String name = preTitle;
        // TV and movie sections use localized titles from resources, ignoring the server name.
        if (prefectureId == PrefectureInfo.PREFECTURE_TV) {// tv
            name = context.getResources().getString(R.string.prefecture_tv);
        } else if (prefectureId == PrefectureInfo.PREFECTURE_MOVIE) {// movie
            name = context.getResources().getString(R.string.prefecture_movie);
        } else {
            // Other titles keep only the text before the first "~", e.g. "Anime~Extra" gives
            // "Anime"; a title without "~" is unchanged.
            name = preTitle.split("~")[0];
        }
        return name;
    }

}
