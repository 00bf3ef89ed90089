/*
 * Immutable value linking a downloaded video to its online album and episode: aid, album id, tv
 * id, source number and tab. All five are set once in the constructor and only read afterwards.
 * toString lists every field.
 */
package com.oppo.video.dao;

/**
 * One row of the download table: the online album and episode behind a downloaded video.
 */
public class DownloadVideo {
    private String mAid;
    private String mAlbumId;
    private String mTvId;
    private int mSource;
    private String mTab;

    public DownloadVideo(String aid, String albumId, String tvId, int source, String tab) {
        mAid = aid;
        mAlbumId = albumId;
        mTvId = tvId;
        mSource = source;
        mTab = tab;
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

    public int getSource() {
        return mSource;
    }

    public String getTab() {
        return mTab;
    }

    @Override
    public String toString() {
        return "DownloadVideo [aid=" + mAid + ", albumId=" + mAlbumId + ", tvId=" + mTvId + ", source=" + mSource
                + ", tab=" + mTab + "]";
    }
}
