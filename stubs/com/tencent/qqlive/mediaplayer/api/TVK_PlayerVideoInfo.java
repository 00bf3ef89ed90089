// Stand-in for the qqlive player SDK's TVK_PlayerVideoInfo (player SDK, not available): which video to
// open.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_PlayerVideoInfo {

    private String mCid;
    private String mVid;
    private int mPlayType;
    private boolean mSwitchDefinition;

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setIfSwitchDefinition(boolean switchDefinition) {
        mSwitchDefinition = switchDefinition;
    }

    public String getCid() {
        return mCid;
    }

    public String getVid() {
        return mVid;
    }
}
