package tv.pps.jnimodule.util;

import android.util.Log;

/**
 * Records the steps of one timed run (such as one play) and logs them with their times when the
 * run finishes.
 */
class StatisticsTracker {
	private final String tag;
	private final String name;
	private final StringBuilder records = new StringBuilder();
	private long startTime;

	StatisticsTracker(String tag, String name) {
		this.tag = tag;
		this.name = name;
		reset();
	}

	void reset() {
		records.setLength(0);
		startTime = System.currentTimeMillis();
	}

	void record(String param) {
		records.append(param).append('@').append(System.currentTimeMillis() - startTime).append("ms;");
	}

	void finish() {
		if (Logger.enabled) {
			Log.i(tag, name + ": " + records + " total " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}
}
