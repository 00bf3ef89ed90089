// Stand-in for com.qimo.video.dlna.DlnaPlayInfo (the DLNA push module of the video SDK's host app, not
// available): the one shared record of an episode pushed to this device to play.
package com.qimo.video.dlna;

public class DlnaPlayInfo {

    private static final DlnaPlayInfo INSTANCE = new DlnaPlayInfo();

    private int mPushTvId;
    private long mPushPlayTime;
    private boolean mPushing;

    public static DlnaPlayInfo getInstance() {
        return INSTANCE;
    }

    public int getPushTvId() {
        return mPushTvId;
    }

    public void setPushTvId(int tvId) {
        mPushTvId = tvId;
    }

    public long getPushPlayTime() {
        return mPushPlayTime;
    }

    public void setPushPlayTime(long playTime) {
        mPushPlayTime = playTime;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void setPushing(boolean pushing) {
        mPushing = pushing;
    }
}
