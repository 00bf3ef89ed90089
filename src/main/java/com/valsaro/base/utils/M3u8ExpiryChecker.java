package com.valsaro.base.utils;

import android.os.SystemClock;

import com.valsaro.base.log.LogManager;

public class M3u8ExpiryChecker {
	/**
	 * 
	 * @param validDuration
	 *            The link can be valid for how long, in seconds
	 * @param remainsDuration
	 *            now the m3u8 can hold how long of the content, in seconds
	 * @return expired?
	 */
	public static boolean isExpired(long createTimeStamp, long validDuration,
			long remainsDuration) {
		// define the gap for timer
		long lTimerGap = validDuration / 12;
		long currentTimeStamp = SystemClock.elapsedRealtime();

		boolean result = (remainsDuration + lTimerGap) > (validDuration - (currentTimeStamp - createTimeStamp) / 1000);

		LogManager.d("M3U8Util", ",createTimeStamp =" + createTimeStamp
				+ ",currentTimeStamp=" + currentTimeStamp + ",validDuration="
				+ validDuration + ",remainsDuration=" + remainsDuration);
		LogManager.d("M3U8Util", "isExpired = (" + remainsDuration + "+"
				+ lTimerGap + ")>" + validDuration + " -("
				+ currentTimeStamp + "-" + createTimeStamp + ")/1000");
		LogManager.d(
				"M3U8Util",
				"isExpired = " + (lTimerGap + remainsDuration) + ">"
						+ (validDuration - (currentTimeStamp - createTimeStamp)
								/ 1000));
		LogManager.d("M3U8Util", "isExpired = " + result);
		return result;
	}

}
