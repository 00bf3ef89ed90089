package com.velreren.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * State the SDK shares with its host app: the app context, the host's main screens, and how the
 * current play was started.
 */
public class CommonGlobalVar {
	public static Context globalContext;
	public static Activity mMainActivity;
	public static Activity mMainPadActivity;
	/** 2 when the play was started from a push message; -1 after it was handled. */
	public static int mPushMessageType = -1;
	public static int mPlayType;
}
