/*
 * Carries the description of one video for the player: identifiers, display text, a start position
 * and a kind code. Each public constructor fills the identifiers for one kind and records the
 * matching type code, so the type tells which identifier fields are meaningful. The other fields
 * keep their defaults: -1 for sid, vid and task id, 0 for tv id, and null for strings. Every
 * setter returns the same instance, so more fields can be chained after construction, for example
 * new VideoInfo(sid, vid).setTitle(t).setStartPosition(0).
 */
package com.valsaro.player.plugin;

/**
 * Describes the video to be played.
 */
public final class VideoInfo {
    static final int VIDEO_TYPE_ONLINE = 0;
    static final int VIDEO_TYPE_LIVE = 1;
    static final int VIDEO_TYPE_URI = 2;
    static final int VIDEO_TYPE_OFFLINE = 3;
    static final int VIDEO_TYPE_LIST = 4;
    static final int VIDEO_TYPE_INVALID = -1;
    private String mId = null;
    private String mPoster = null;
    private int mStartPosition = 0;
    private String mSummary = null;
    private String mTitle = null;
    private String mUri = null;
    /**
     * Starts as VIDEO_TYPE_INVALID. Only the public constructors or setType change it, so an
     * instance made by the protected no-arg constructor stays invalid until setType is called.
     */
    private int mType = VIDEO_TYPE_INVALID;
    private long mSid = -1;
    private long mVid = -1;
    private int mTvId = 0;
    private long mTaskId = -1;
    private String mKeyword = null;

    protected VideoInfo() {
    }

    /**
     * @param tvId : the tv id of live
     */
    public VideoInfo(int tvId) {
        // The int and long single-argument constructors differ only by parameter type. new
        // VideoInfo(5) binds here and makes a live item, while new VideoInfo(5L) binds to the long
        // overload and makes an offline item.
        setTvId(tvId);
        setType(VIDEO_TYPE_LIVE);
    }

    /**
     * @param taskId : the offline task id
     */
    public VideoInfo(long taskId) {
        setTaskId(taskId);
        setType(VIDEO_TYPE_OFFLINE);
    }

    /**
     * @param sid : the sid
     * @param vid : the video id
     */
    public VideoInfo(long sid, long vid) {
        setSid(sid);
        setVid(vid);
        setType(VIDEO_TYPE_ONLINE);
    }

    /**
     * @param uri : Uri of the video
     */
    public VideoInfo(String uri) {
        setUri(uri);
        setType(VIDEO_TYPE_URI);
    }

    protected int getType() {
        return mType;
    }

    /**
     * Any int is stored without a check. Both this method and getType are protected, so only code
     * in this package or a subclass can read or change the kind.
     */
    protected VideoInfo setType(int type) {
        mType = type;
        return this;
    }

    public String getId() {
        return mId;
    }

    public VideoInfo setId(final String id) {
        mId = id;
        return this;
    }

    public String getPoster() {
        return mPoster;
    }

    public VideoInfo setPoster(final String poster) {
        mPoster = poster;
        return this;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    /**
     * Stored as given, with no range check, so a negative value passes through unchanged.
     */
    public VideoInfo setStartPosition(final int startPosition) {
        mStartPosition = startPosition;
        return this;
    }

    public String getSummary() {
        return mSummary;
    }

    public VideoInfo setSummary(final String summary) {
        mSummary = summary;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public VideoInfo setTitle(final String title) {
        mTitle = title;
        return this;
    }

    public String getUri() {
        return mUri;
    }

    public VideoInfo setUri(final String uri) {
        mUri = uri;
        return this;
    }

    public long getSid() {
        return mSid;
    }

    public VideoInfo setSid(final long id) {
        mSid = id;
        return this;
    }

    public long getVid() {
        return mVid;
    }

    public VideoInfo setVid(final long id) {
        mVid = id;
        return this;
    }

    public int getTvId() {
        return mTvId;
    }

    public VideoInfo setTvId(int tvId) {
        mTvId = tvId;
        return this;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public VideoInfo setTaskId(long taskId) {
        mTaskId = taskId;
        return this;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public VideoInfo setKeyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
