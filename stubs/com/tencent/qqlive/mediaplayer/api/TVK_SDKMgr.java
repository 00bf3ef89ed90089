// Stand-in for the qqlive player SDK's com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr (a native player
// SDK, not available): the SDK set-up calls, which need nothing here.
package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

public class TVK_SDKMgr {

    private static boolean sDebug;
    private static String sAppKey;

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }

    public static void initSdk(Context context, String appKey, String channel) {
        sAppKey = appKey;
    }

    static boolean isDebug() {
        return sDebug;
    }
}
