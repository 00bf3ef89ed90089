/*
 * Measures wall-clock time between a start call and a finish call that share a tag, using one
 * static concurrent map shared by all callers and threads. onTaskStart stores the start time under
 * the tag. onTaskFinish reads it back, computes the duration and stores it under the tag plus
 * "_SAVED", where getSavedRecord reads it. Boolean and string records live in the same map, and
 * removeRecord clears both keys of a tag.
 */
package org.velreren.android.corejar.deliver.utils;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class TimeStatisticsHelper {
	public static final String TAG = TimeStatisticsHelper.class.getName();
	/**
	 * Every record is kept as a string: longs through String.valueOf and booleans as "1" or "0". A
	 * tag reused for a different kind of value overwrites the earlier one.
	 */
	private static ConcurrentMap<String,String> mCurrentStatistics = new ConcurrentHashMap<String, String>();

	private static final String SAVED = "_SAVED";

	/**
	 * Thrown by getLongRecord when a tag has no value or an empty one. The other methods here
	 * catch it and fall back to -1 or false.
	 */
	public static class RecordNotFoundException extends Exception {
		RecordNotFoundException(String detail) {
			super(detail);
		}
	}

	/**
	 * Overwrites any earlier start time for the same tag, so only the latest start counts.
	 */
	public static void onTaskStart(String tag) {
		long startTime = System.currentTimeMillis();
		putLongRecord(tag, startTime);
		if (AppLog.isDebug()) {
			Log.i(TAG, tag + ">>>start = " + startTime);
		}
	}

	/**
	 * Returns -1 when no start was recorded. Otherwise start 1000 and finish 1250 give 250, and a
	 * negative difference from a clock change is stored as 0. The start record stays in place, so
	 * a second call measures from the same start.
	 */
	public static long onTaskFinish(String tag) {
		long finishTime = System.currentTimeMillis();
		long duration;
		try {
			duration = finishTime - getLongRecord(tag);
		} catch (RecordNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
		duration = duration >= 0 ? duration : 0;

		saveRecord(tag, duration);
		return duration;
	}

	/**
	 * With a positive avg, 900 ms and avg 3 give 300, which overwrites the raw duration that the
	 * inner call saved. A result of -1 is not divided, and an avg of zero or less keeps the raw
	 * duration.
	 */
	public static long onTaskFinish(String tag, long avg) {
		long duration = 0;
		if (avg > 0) {
			duration = onTaskFinish(tag);
			duration = duration >= 0 ? duration / avg : duration;
		} else {
			duration = onTaskFinish(tag);
		}

		saveRecord(tag, duration);
		return duration;
	}

	public static void putLongRecord(String tag, long value) {
		mCurrentStatistics.put(tag, String.valueOf(value));
	}

	public static void putBooleanRecord(String tag, boolean value) {
		mCurrentStatistics.put(tag, String.valueOf(value ? 1L : 0L));
	}

	public static void putStringRecord(String tag, String value) {
		mCurrentStatistics.put(tag, value);
	}

	public static long getLongRecord(String tag) throws RecordNotFoundException {
		String value = mCurrentStatistics.get(tag);
		if (StringUtils.isEmpty(value)) {
			throw new RecordNotFoundException("Cann't found record with tag: " + tag);
		} else {
			// A tag that holds a non-numeric string from putStringRecord makes Long.valueOf throw
			// NumberFormatException.
			return Long.valueOf(value);
		}
	}

    public static boolean getBooleanRecord(String tag) {
        boolean result = false;

        try {
            // True only when the stored value is exactly 1. A missing tag gives false.
            result = (1L == getLongRecord(tag)) ? true : false;
        } catch (RecordNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

	/**
	 * Reads the value that onTaskFinish saved, or returns -1 when nothing was saved.
	 */
	public static long getSavedRecord(String tag) {
		try {
			return getLongRecord(tag + SAVED);
		} catch (RecordNotFoundException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static String getStringRecord(String tag) {
		return mCurrentStatistics.get(tag);
	}

	/**
	 * Removes both the start key and the saved key, so a later finish call without a new start
	 * returns -1.
	 */
	public static void removeRecord(String tag) {
		mCurrentStatistics.remove(tag);
		mCurrentStatistics.remove(tag + SAVED);
	}

	private static void saveRecord(String tag, long value) {
		putLongRecord(tag + SAVED, value);
	}
}
