/*
 * Each static method only writes its string arguments to the debug log under the "baidu" tag, and
 * none of them reads its Context parameter, so a call does nothing beyond logging.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;

public class BaiduStatisController {

	public static void onResume(Context context) {
		DebugLog.log("baidu", "onResume");
	}

	public static void onPause(Context context) {
		DebugLog.log("baidu", "onPause");
	}

	public static void setChannel(String ch) {
		DebugLog.log("baidu", "setChannel ch:" + ch);
	}

	public static void onEvent(Context context, String eventid, String lable) {
		DebugLog.log("baidu", "eventid " + eventid);
		DebugLog.log("baidu", "lable " + lable);
	}

}
