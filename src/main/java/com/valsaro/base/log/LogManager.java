/*
 * Wraps android.util.Log with a default tag and a show switch. Debug, info and warning calls print
 * only while show is true. The error and stack-trace calls always print; printStackTrace skips a
 * null throwable.
 */
package com.valsaro.base.log;

import android.util.Log;

public class LogManager {
    private static final String TAG = "SohuPlayerSDK";
    private static boolean show = true;

    public static boolean canShow() {
        return show;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as the text "null".
        if (show) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (show) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (show) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) Log.e(TAG, "exception", t);
    }
}
