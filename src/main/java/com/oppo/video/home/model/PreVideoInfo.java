/*
 * Parses one album record, accepting both a flat object and one whose fields sit inside a nested
 * object. A non-empty top-level "_id" selects the flat form.
 */
package com.oppo.video.home.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PreVideoInfo {

    public String mImg;// Use to loading image when show as index list
    public String mAlbumId, mAlbumTitle, mCategoryId, mDownload;
    public String mHighImg, mEpisodeCount, mTvSets, mYear;

    public void parseAlbumJSON(JSONObject jsonObject) {
        mAlbumId = jsonObject.optString("_id");

        // If "_a" is missing, getJSONObject throws on the first access and every other field stays
        // unset.
        if (TextUtils.isEmpty(mAlbumId)) {
            try {
                // the album fields are nested under "_a"
                mAlbumId = jsonObject.getJSONObject("_a").optString("_id");
                mAlbumTitle = jsonObject.getJSONObject("_a").optString("_t");
                mCategoryId = jsonObject.getJSONObject("_a").optString("_cid");
                mImg = jsonObject.getJSONObject("_a").optString("_img");
                mHighImg = jsonObject.getJSONObject("_a").optString("h1_img");
                mDownload = jsonObject.getJSONObject("_a").optString("_dl");
                mEpisodeCount = jsonObject.getJSONObject("_a").optString("p_s");
                mTvSets = jsonObject.getJSONObject("_a").optString("_tvs");
                mYear = jsonObject.getJSONObject("_a").optString("year");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // optString gives defaults for missing keys instead of throwing.
            mAlbumTitle = jsonObject.optString("_t");
            mCategoryId = jsonObject.optString("_cid");
            mImg = jsonObject.optString("_img");
            mHighImg = jsonObject.optString("h1_img");
            mDownload = jsonObject.optString("_dl");
            mEpisodeCount = jsonObject.optString("p_s");
            mTvSets = jsonObject.optString("_tvs");
            mYear = jsonObject.optString("year");
        }
    }
}
