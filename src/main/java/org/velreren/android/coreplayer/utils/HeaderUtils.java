package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.os.Build;

/**
 * The HTTP header the players send with each media request: the client and its version.
 */
public class HeaderUtils {

	public static final String headerName = "User-Agent";

	public static String getHeaderValue(Context context) {
		return "VideoPlayer/" + ChannelUtils.getAppVersionName(context) + " (Linux; Android " + Build.VERSION.RELEASE + ")";
	}
}
