/*
 * Turns server JSON into lists of VideoConstant for search hot words, suggestion words,
 * search-result categories, search-result briefs and home focus items. Each method walks the
 * array, fills a new VideoConstant per entry from named keys, and returns null rather than an
 * empty list when the array has no entries. The array arguments must not be null, because length()
 * is called on them first.
 */
package com.oppo.video.basic.model;

import android.text.TextUtils;

import com.oppo.video.constants.VideoConstant;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private static final String TAG = JSONParser.class.getSimpleName();

	// 搜索热词JSON数组解析
	public static ArrayList<VideoConstant> parseSearchHotwordsJsonArray(JSONArray keywordsArray) {
        ArrayList<VideoConstant> videos = null;
        if (keywordsArray.length() >= 1) {
            videos = new ArrayList<VideoConstant>();
            for (int i = 0; i < keywordsArray.length(); i++) {

                VideoConstant video = new VideoConstant();
                // optString(i) turns each element into text, so a number appears in its string
                // form.
                video.mKeyword = keywordsArray.optString(i);
                MyLog.d(TAG, "parseSearchHotwordsJsonArray, " + video.mKeyword);
                videos.add(video);
            }
        }
        return videos;
    }

    //联想词JSON数组解析
    public static ArrayList<VideoConstant> parseSearchAssociateWordsJsonArray(JSONArray keywordsArray) {
        ArrayList<VideoConstant> videos = null;
        if (keywordsArray.length() >= 1) {
            videos = new ArrayList<VideoConstant>();
            for (int i = 0; i < keywordsArray.length(); i++) {
                VideoConstant video = new VideoConstant();
                // Each element must be a JSON object; only its key field is kept, stored in
                // mAname.
                video.mAname = keywordsArray.optJSONObject(i).optString("key");
                MyLog.d(TAG, "parseSearchAssociateWordsJsonArray, " +video.mAname);
                videos.add(video);
            }
        }
        return videos;
    }

    //搜索结果分类JSON
    public static ArrayList<VideoConstant> parseSearchResultChannelsJsonArray(JSONArray channelsArray) {
        ArrayList<VideoConstant> videos = null;
        if (channelsArray.length() >= 1) {
            videos = new ArrayList<VideoConstant>();
            for (int i = 0; i < channelsArray.length(); i++) {

                VideoConstant video = new VideoConstant();
                // video.parse reads the whole element first, then cid and cname are written into
                // the search category fields.
                video.parse(channelsArray.optJSONObject(i));
                JSONObject jsonObj = channelsArray.optJSONObject(i);
                video.mSearchCategoryId = jsonObj.optString("cid");
                video.mSearchCategoryName = jsonObj.optString("cname");
                MyLog.d(TAG,
                        "parseSearchResultChannelsJsonArray,"
                                + video.mSearchCategoryName + ","
                                + video.mSearchCategoryId);
                videos.add(video);
            }
        }
        return videos;
    }

    //搜索结果简单视频信息
    public static ArrayList<VideoConstant> parseSearchResultBriefsJsonArray(JSONArray briefsArray) {
        ArrayList<VideoConstant> videos = null;
        if (briefsArray.length() >= 1) {
            videos = new ArrayList<VideoConstant>();
            for (int i = 0; i < briefsArray.length(); i++) {

                VideoConstant video = new VideoConstant();
                JSONObject jsonObj = briefsArray.optJSONObject(i);
                video.mAlbumId = jsonObj.optString("album_id");
                video.mAlbumTitle = jsonObj.optString("album_title");
                video.mMainActors = jsonObj.optString("actors");
                video.mImg = jsonObj.optString("img");
                // The album_desc value goes into mVideoUrl.
                video.mVideoUrl = jsonObj.optString("album_desc");
                MyLog.d(TAG, video.mAlbumId + " " + video.mAlbumTitle + " "
                        + video.mMainActors + " " + video.mImg + " " + video.mVideoUrl);
                videos.add(video);
            }
        }
        return videos;
    }

    //首页视频Id列表
    public ArrayList<VideoConstant> parseHomeFocusVideoJsonArray(JSONObject fObjc, JSONArray fIdArray){
        ArrayList<VideoConstant> videos = null;
        MyLog.d(TAG, "parseHomeFocusVideoJsonArray");
        if(fIdArray.length()>=1) {
            JSONObject obj;
            videos = new ArrayList<VideoConstant>();
            // Only the first seven ids are read; given ten ids, the last three are ignored.
            for( int i=0; i<7 && i<fIdArray.length(); i++ ) {
                VideoConstant video = new VideoConstant();
                obj = null;
                try {
                    // Exceptions from the lookup are swallowed, leaving obj null so the id is
                    // logged and skipped.
                    obj = fObjc.optJSONObject(fIdArray.opt(i).toString());
                } catch (Exception e) {

                }
                MyLog.d(TAG, "id=" + fIdArray.opt(i).toString());
                if (obj == null) {
                    MyLog.d(TAG, "cannot get object at idlist: " + fIdArray.opt(i).toString());
                    continue;
                }
                JSONObject objTemp = null;

                // The album id sits under _id in the nested _a object; if _a is missing, the
                // exception is printed and the id stays as the new object had it.
                try {
                    objTemp = obj.getJSONObject("_a");
                    video.mAlbumId = objTemp.optString("_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                video.mFocusTitle = obj.optString("f_t");
                video.mFocusPic = obj.optString("f_p");
                // An item is kept only when album id, f_t and f_p are all non-empty, so seven ids
                // can yield fewer items, down to an empty but non-null list.
                if (TextUtils.isEmpty(video.mAlbumId)
                        || TextUtils.isEmpty(video.mFocusTitle)
                        || TextUtils.isEmpty(video.mFocusPic)) {
                    continue;
                }

                videos.add(video);

            }


        }
        return videos;
    }

}
