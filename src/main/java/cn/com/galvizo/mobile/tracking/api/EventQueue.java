package cn.com.galvizo.mobile.tracking.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Events recorded since the last timer tick; Countly hands them to the ConnectionQueue and clears
 * the list.
 */
class EventQueue {
	private final ArrayList<Event> events_ = new ArrayList<Event>();

	public int size() {
		synchronized (this) {
			return events_.size();
		}
	}

	public List<Event> events() {
		synchronized (this) {
			return events_;
		}
	}

	public void recordEvent(String key) {
		synchronized (this) {
			Event event = new Event();
			event.key = key;
			event.timestamp = (int) (System.currentTimeMillis() / 1000L);
			events_.add(event);
		}
	}
}
