package org.velreren.android.corejar.deliver.utils;

import android.content.Context;

/** Times and marks of the player's statistics, under the name its callers use: {@link TimeStatisticsHelper}. */
public class TimeRecorder {

	public static void onTaskStart(Context context, String tag) {
		TimeStatisticsHelper.onTaskStart(tag);
	}

	/** The time since onTaskStart of the same tag, in milliseconds (-1 without a start). */
	public static long onTaskEnd(Context context, String tag) {
		return TimeStatisticsHelper.onTaskFinish(tag);
	}

	public static void putTaskString(Context context, String tag, String value) {
		TimeStatisticsHelper.putStringRecord(tag, value);
	}
}
