/*
 * Lazily created shared holder of two public timestamps, startTime and endTime, both starting at 0
 * and set through plain setters.
 */
package org.teldetix.video.playback2;

public class TimeTracker {

	private static TimeTracker instance;
	public  long startTime=0;
	public  long endTime=0;



	public TimeTracker() {
		super();
	}

	public static synchronized TimeTracker getInstance() {
		if (instance == null)
			instance= new TimeTracker();
		return instance;
	}

	public void setStartTime(long time) {
		this.startTime=time;
	}

	public void setEndTime(long time) {
		this.endTime=time;
	}

}
