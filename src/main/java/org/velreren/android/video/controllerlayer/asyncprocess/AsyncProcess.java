/*
 * Lazily makes a single instance and returns it on every call; only the first call's context and
 * startNow take effect, and later arguments are ignored.
 */
package org.velreren.android.video.controllerlayer.asyncprocess;

import android.content.Context;

/**
 * 后台任务管理类: one per process, made by ControllerManager with the application's context.
 */
public class AsyncProcess {

	private static AsyncProcess sInstance;

	private final Context mContext;

	private final boolean mStartNow;

	private AsyncProcess(Context context, boolean startNow) {
		// Keeps the application context, so the caller's own context is not held.
		mContext = context.getApplicationContext();
		mStartNow = startNow;
	}

	public static synchronized AsyncProcess getInstance(Context context, boolean startNow) {
		if (sInstance == null) {
			sInstance = new AsyncProcess(context, startNow);
		}
		return sInstance;
	}
}
