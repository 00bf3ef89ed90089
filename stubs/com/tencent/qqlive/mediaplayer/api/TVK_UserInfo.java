// Stand-in for the qqlive player SDK's TVK_UserInfo (player SDK, not available): the viewer's sign-in.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {

    private String mLoginCookie = "";
    private String mUin = "";

    public void setLoginCookie(String cookie) {
        mLoginCookie = cookie;
    }

    public void setUin(String uin) {
        mUin = uin;
    }

    public String getUin() {
        return mUin;
    }
}
