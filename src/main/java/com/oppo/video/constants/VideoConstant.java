/*
 * Names the JSON keys for video items and holds one item's fields as public strings. parse copies
 * values out of a JSONObject into the fields, overwriting earlier values on each call; the key
 * constants sit alongside, but parse uses string literals of its own, some of which differ from
 * the constants, such as site_id for mSitename.
 */
package com.oppo.video.constants;

import org.json.JSONObject;

public class VideoConstant {
    //ACTION param
    public final static String KEYWORD = "keyword";
    public final static String TV_ID = "tv_id";
    public final static String CATEGORY_ID = "category_id";
    public final static String COLUMN_NAME = "column_name";
    public final static String VID = "vid";
    public final static String AID = "aid";
    public final static String CID = "cid";
    public final static String PID = "pid";

    //BACK ID
    public final static String ID = "id";
    public final static String S_ID = "s_id";
    public final static String I_ID = "i_id";

    //URL COLUMN
    public final static String TRAILER_TYPE = "trailer_type";
    public final static String VIDEO_NAME = "video_name";
    public final static String ALBUM_TITLE = "album_title";
    public final static String FOCUS_PIC = "focus_pic";
    public final static String IMG = "img";
    public final static String EPISODE_COUNT = "episode_count";
    public final static String TIME = "publish_time";
    public final static String SCORE = "score";
    public final static String NAME = "name";
    public final static String ATITLE = "atitle";
    public final static String YEAR = "year";
    public final static String CNAME = "cname";
    public final static String PNAME = "pname";
    public final static String FOCUS_TITLE = "focus_title";
    public final static String DOWNLOAD = "download";
    public final static String VIDEOURL = "video_url";
    public final static String ANAME = "aname";
    public final static String TVID = "tvId";
    public final static String HIGH_IMG = "high_img";
    public final static String TITLE = "title";
    public final static String ICONBIGPIC = "icoBigPic";
    public final static String SOONTIME = "soonTime";
    public final static String NOWTIME = "nowTime";
    public final static String NOW = "now";
    public final static String SOON = "soon";
    public final static String STARTDATE = "startDate";
    /**
     * MAINACTOR and MAINACTORS hold the same string, as do DIRACTOR and DIRECTORS, so either name
     * gives the same key.
     */
    public final static String MAINACTOR = "mainactors";
    public final static String TAGS = "tags";
    public final static String TVSETS = "tvSets";
    public final static String TV_SETS = "tv_sets";
    public final static String TV_FOCUS = "tv_focus";
    public final static String DIRACTOR = "directors";
    public final static String SITENAME = "sitename";
    public final static String DESC = "desc";
    public final static String DURATION = "duration";
    public final static String MAINACTORS = "mainactors";
    public final static String DIRECTORS = "directors";

    //TV News site key
    public final static String SOUHU_ID = "id";
    /**
     * These keys have the same values as ID, TVID, NAME and KEYWORD above.
     */
    public final static String SOUHU_TVID = "tvId";
    public final static String SOUHU_VIDEO_NAME = "name";
    public final static String SOUHU_KEYWORD = "keyword";

    /**
     * parse assigns only some of these fields; any it does not set, such as mAId, mClm or mVIP,
     * stay null after it runs.
     */
    public String mAId;
    public String mAlbumId;
    public String mAlbumTitle;
    public String mAname;
    public String mAtitle;
    public String mCategoryId;
    public String mCategoryTitle;
    public String mCid;
    public String mClm;
    public String mCname;
    public String mColumnName;
    public String mCreateTime;
    public String mDesc;
    public String mDirectors;
    public String mDuration;
    public String mEpisodeCount;
    public String mFocusPic;
    public String mFocusTitle;
    public String mHighimg;
    public String mHoriImg;
    public String mIconBigPic;
    public String mId;
    public String mImg;
    public String mKeyword;
    public String mMainActors;
    public String mName;
    public String mNow;
    public String mNowTime;
    public String mOrder;
    public String mPrefectureId;
    public String mReleaseTime;
    public String mScore;
    public String mSearchCategoryCount;
    public String mSearchCategoryId;
    public String mSearchCategoryName;
    public String mSitename;
    public String mSoon;
    public String mSoonTime;
    public String mSource;
    public String mStartDate;
    public String mTag;
    public String mTvFocus;
    public String mTvSets;
    public String mTvid;
    public String mVIP;
    public String mVideoSource;
    public String mVideoUrl;
    public String mVideourl;
    public String mYear;

    /**
     * Fills the fields from a server item; missing keys give empty strings.
     */
    public void parse(JSONObject json) {
        // A null json throws NullPointerException on this first read, before any field changes.
        // The key value goes into both mKeyword and mAname.
        mKeyword = json.optString("key");
        mCategoryId = json.optString("category_id");
        mPrefectureId = json.optString("prefecture_id");
        mAname = json.optString("key");
        mCname = json.optString("cname");
        // mSitename is read from site_id, not from the sitename key that SITENAME names.
        mSitename = json.optString("site_id");
        // mVideourl reads video_url while mVideoUrl further down reads vedio_url, so the two
        // fields can hold different values.
        mVideourl = json.optString("video_url");
        mAlbumId = json.optString("album_id");
        // mAtitle takes the title key, not atitle as ATITLE names.
        mAtitle = json.optString("title");
        mImg = json.optString("img");
        // mHighimg reads img180236, not the high_img key that HIGH_IMG names.
        mHighimg = json.optString("img180236");
        mMainActors = json.optString("mainactors");
        mAlbumTitle = json.optString("album_title");
        mDirectors = json.optString("directors");
        mScore = json.optString("score");
        mTvFocus = json.optString("tv_focus");
        mColumnName = json.optString("column_name");
        mCid = json.optString("cid");
        mEpisodeCount = json.optString("episode_count");
        // tvSets is camel-case here; TV_SETS names the snake-case tv_sets, which parse does not
        // read.
        mTvSets = json.optString("tvSets");
        mDesc = json.optString("desc");
        mFocusPic = json.optString("focus_pic");
        mFocusTitle = json.optString("focus_title");
        mCategoryTitle = json.optString("category_name");
        mVideoUrl = json.optString("vedio_url");
        // mId is filled from id, the same key that ID and SOUHU_ID name.
        mId = json.optString("id");
        mTvid = json.optString("tvId");
        mIconBigPic = json.optString("icoBigPic");
        mNow = json.optString("now");
        mNowTime = json.optString("nowTime");
        mSoon = json.optString("soon");
        mSoonTime = json.optString("soonTime");
        mName = json.optString("name");
        // Each read uses optString, so a key whose value is a number yields its text form, not a
        // parse error.
        mStartDate = json.optString("startDate");
    }

}
