package org.velreren.pluginlibrary.utils;

import android.util.Log;

/**
 * Stand-in for the plugin library's debug log (the plugin library itself is not available).
 */
public class PluginDebugLog {

	public static void log(String tag, Object message) {
		Log.d(tag, String.valueOf(message));
	}
}
