/*
 * Keeps named Stopwatch instances in one static map and supplies the clock they all read; getTimer
 * creates a timer on its first lookup and returns that same one afterwards.
 */
package com.valsaro.base.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class TimerRegistry {
	private static Map<String, Stopwatch> timers;

	static {
		timers = new HashMap<String, Stopwatch>();
	}

	public static long now() {
		// Counts from boot and keeps counting through deep sleep, unaffected by wall-clock
		// changes.
		return SystemClock.elapsedRealtime();
	}

	public static Stopwatch getTimer(String name) {
		Stopwatch timer = timers.get(name);
		if (timer == null) {
			timers.put(name, new Stopwatch());
		}
		return timers.get(name);
	}

}
