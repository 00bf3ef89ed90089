package cn.com.galvizo.mobile.tracking.api;

/**
 * One recorded tracking event: the tracking URL and when it happened (seconds).
 */
class Event {
	public String key = null;
	public int timestamp = 0;

	public int getTimestamp() {
		return timestamp;
	}
}
