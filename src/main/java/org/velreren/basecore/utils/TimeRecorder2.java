package org.velreren.basecore.utils;

import android.content.Context;

import org.velreren.android.corejar.deliver.utils.TimeStatisticsHelper;

/** Times of a task within a statistics category, kept by TimeStatisticsHelper under "category:tag". */
public class TimeRecorder2 {

	public static void onTaskStart(Context context, String tag, String category) {
		TimeStatisticsHelper.onTaskStart(category + ":" + tag);
	}

	/** The time since onTaskStart of the same tag and category, in milliseconds (-1 without a start). */
	public static long onTaskEnd(Context context, String tag, String category) {
		return TimeStatisticsHelper.onTaskFinish(category + ":" + tag);
	}
}
