/*
 * Forwards log calls to android.util.Log only while sDebug is true; otherwise every method does
 * nothing.
 */
package com.oppo.statistics.util;

import android.util.Log;

/**
 * 统计SDK的日志，仅在调试模式下输出（NearMeStatistics.onDebug）
 */
public class LogUtil {

    /**
     * This flag is static and false until setDebug(true) is called, so logging is off by default
     * for the whole process.
     */
    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable e) {
        if (sDebug) {
            Log.e(tag, e.toString(), e);
        }
    }
}
