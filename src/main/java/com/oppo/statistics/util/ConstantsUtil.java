/*
 * Shared constants: a numeric SDK version and one log tag, which LOG_TAG and TAG both hold.
 */
package com.oppo.statistics.util;

public class ConstantsUtil {

	public static final int SDK_VERSION = 309;
	public static final String LOG_TAG = "NearMeStatistics";
	public static final String TAG = "NearMeStatistics";

}
