/*
 * Collects the string keys under which parsed video fields are stored. Some constants share a
 * value: ID and SOUHU_ID are both "id", NAME and SOUHU_VIDEO_NAME are both "name", and KEYWORD and
 * SOUHU_KEYWORD are both "keyword". Either name of such a pair therefore reads and writes the same
 * entry.
 */
package com.oppo.video.parser.info;

public class VideoInfo {
    public static final String ID = "id";
    public static final String SOUHU_ID = "id";
    public static final String SOUHU_KEYWORD = "keyword";
    public static final String SOUHU_VIDEO_NAME = "name";
    public static final String SOUHU_START_DATE = "startDate";
    public static final String SOUHU_TVID = "tvId";
    public static final String NAME = "name";
    public static final String VIDEOURL = "video_url";
    public static final String IMG_URL = "imgUrl";
    /**
     * A data key with the value "tag", not a log tag.
     */
    public static final String TAG = "tag";
    public static final String NOW = "now";
    public static final String EPISODE_COUNT = "episode_count";
    public static final String COUNT = "count";
    public static final String SCORE = "score";
    public static final String SORT = "sort";
    public static final String EPISODES = "episodes";
    public static final String TIME_TEXT = "timeText";
    public static final String TITLE = "title";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_ID = "category_id";
    public static final String DESC = "desc";

    public static final String CNAME = "channelName";
    public static final String CONTINUETYPE = "continueType";
    /**
     * Its value is "tv_focus", which is a separate key from TV_FOCUS ("tvFocus").
     */
    public static final String DESCRIPTION = "tv_focus";
    public static final String DIRECTORS = "directors";
    public static final String ACTORS = "actors";
    public static final String DOWNLOAD = "download";
    public static final String DURATION = "duration";
    public static final String FIRST_ISSUE_TIME = "firstIssueTime";
    public static final String FOCUS_IMG_URL = "focusImgUrl";
    public static final String FOCUS_TITLE = "focusTitle";
    public static final String PREFECTURE_ID = "prefecture_id";
    public static final String HOT_OR_NEW = "hotOrNew";
    public static final String HORI_IMG_URL = "horiImgUrl";
    public static final String ICONBIGPIC = "icoBigPic";
    public static final String SITENAME = "sitename";

    public static final String IP_LIMIT = "ipLimit";
    public static final String MAINACTORS = "mainactors";
    public static final String NOWTIME = "nowTime";
    public static final String PURCHASE = "purchase";
    public static final String PURCHASE_TYPE = "purchaseType";
    public static final String SOON = "soon";
    public static final String SOONTIME = "soonTime";
    public static final String TVSETS = "tvSets";
    /**
     * The value "tv_id" is a separate key from SOUHU_TVID, which is "tvId".
     */
    public static final String TV_ID = "tv_id";
    public static final String TV_FOCUS = "tvFocus";
    public static final String VOTERS = "voters";
    public static final String YEAR = "year";
    public static final String ANAME = "associateName";
    public static final String KEYWORD = "keyword";
    public static final String UP = "up";
    public static final String DOWN = "down";
    public static final String CREATE_TIME = "createTime";
}
