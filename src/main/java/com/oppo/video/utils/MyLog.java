/*
 * Wraps android.util.Log so that output below a threshold is dropped. The threshold is fixed once
 * when the class loads: VERBOSE with development mode on if either of two system properties equals
 * "true" ignoring case, otherwise WARN with development mode off. Each overload logs only when the
 * stored level is at or below its own priority, and the overloads without a tag use the default
 * tag.
 */
package com.oppo.video.utils;

import android.os.SystemProperties;
import android.util.Log;

public class MyLog
{
	private static final String TAG = "VideoDefaultTAG";
	/**
	 * These defaults hold only until the static block below runs, which happens before any method
	 * can be called.
	 */
	private static int level = android.util.Log.VERBOSE;
	private static boolean isDevolopMode = true;
	static {
		String qeOff = SystemProperties.get("persist.sys.assert.panic");
        String qeOffMtk = SystemProperties.get("persist.sys.assert.enable");
        Log.i("LogMsg", qeOff + " mtk " + qeOffMtk);
		// At WARN, the v, d and i methods print nothing because VERBOSE, DEBUG and INFO rank
		// lower; w and e still print.
		if(!("true".equalsIgnoreCase(qeOff)) && !("true".equalsIgnoreCase(qeOffMtk)))
		{
		    level = android.util.Log.WARN;
		    isDevolopMode = false;
		}
	}

	public static boolean isDevelopMode() {
		return isDevolopMode;
	}

	public static void v(String tag, String msg)
	{
		if (level <= android.util.Log.VERBOSE) {
			android.util.Log.v(tag, msg);
		}
	}

	public static void v(String msg)
	{
		if (level <= android.util.Log.VERBOSE) {
			android.util.Log.v(TAG, msg);
		}
	}

	public static void d(String tag, String msg)
	{
		if (level <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable t)
	{
		if (level <= android.util.Log.DEBUG) {
			android.util.Log.d(tag, msg, t);
		}
	}

	public static void d(String msg)
	{
		if (level <= android.util.Log.DEBUG) {
			android.util.Log.d(TAG, msg);
		}
	}

	public static void i(String tag, String msg)
	{
		if (level <= android.util.Log.INFO) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void i(String msg)
	{
		if (level <= android.util.Log.INFO) {
			android.util.Log.i(TAG, msg);
		}
	}

	public static void w(String tag, String msg)
	{
		if (level <= android.util.Log.WARN) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void w(String msg)
	{
		if (level <= android.util.Log.WARN) {
			android.util.Log.w(TAG, msg);
		}
	}

	public static void e(String tag, String msg)
	{
		if (level <= android.util.Log.ERROR) {
			android.util.Log.e(tag, msg);
		}
	}

	public static void e(String msg)
	{
		if (level <= android.util.Log.ERROR) {
			android.util.Log.e(TAG, msg);
		}
	}

	/**
	 * Takes the message first and logs under the default tag; the three-argument form takes an
	 * explicit tag.
	 */
	public static void e(String msg, Throwable ex)
	{
		if (level <= android.util.Log.ERROR) {
			android.util.Log.e(TAG, msg, ex);
		}
	}

	public static void e(String tag, String msg, Throwable ex)
	{
		if (level <= android.util.Log.ERROR) {
			android.util.Log.e(tag, msg, ex);
		}
	}
}
