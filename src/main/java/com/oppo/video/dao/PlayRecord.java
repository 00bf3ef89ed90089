/*
 * Value holding one album's saved play state and favorite flag. The favorite flag, aid, album id,
 * duration and tab are fixed at construction. tv id, source and play time have setters, so the
 * same object can be moved to another episode, source or position.
 */
package com.oppo.video.dao;

/**
 * One row of the play_record_favor table: where an album was left off and whether it is a favorite.
 */
public class PlayRecord {
    private boolean mIsFavorite;
    private String mAid;
    private String mAlbumId;
    private String mTvId;
    private int mSource;
    /**
     * No range is enforced here: play time is stored as given, whatever duration holds.
     */
    private int mPlayTime;
    private int mDuration;
    private String mPlayTab;

    public PlayRecord(boolean isFavorite, String aid, String albumId, String tvId, int source, int playTime,
            int duration, String playTab) {
        mIsFavorite = isFavorite;
        mAid = aid;
        mAlbumId = albumId;
        mTvId = tvId;
        mSource = source;
        mPlayTime = playTime;
        mDuration = duration;
        mPlayTab = playTab;
    }

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public String getAid() {
        return mAid;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getTvId() {
        return mTvId;
    }

    public void setTvId(String tvId) {
        mTvId = tvId;
    }

    public int getSource() {
        return mSource;
    }

    public void setSource(int source) {
        mSource = source;
    }

    public int getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getPlayTab() {
        return mPlayTab;
    }

    @Override
    public String toString() {
        // Lists all eight fields in constructor order.
        return "PlayRecord [isFavorite=" + mIsFavorite + ", aid=" + mAid + ", albumId=" + mAlbumId + ", tvId="
                + mTvId + ", source=" + mSource + ", playTime=" + mPlayTime + ", duration=" + mDuration
                + ", playTab=" + mPlayTab + "]";
    }
}
