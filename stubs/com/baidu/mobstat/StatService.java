// Stand-in for Baidu's stats SDK class com.baidu.mobstat.StatService (an outside statistics service, not
// available and not rebuilt): it takes the calls and reports nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static boolean sDebug;

    public static void setDebugOn(boolean debug) {
        sDebug = debug;
    }

    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean withPermission) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(android.support.v4.app.Fragment fragment) {
    }

    public static void onPause(android.support.v4.app.Fragment fragment) {
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (sDebug) {
            Log.d("StatService", "event " + eventId + " " + label + " (not reported: stand-in)");
        }
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
