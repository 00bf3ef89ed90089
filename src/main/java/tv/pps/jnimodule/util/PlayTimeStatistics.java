/*
 * Forwards play-time events to a single StatisticsTracker: start resets it and records the video
 * ID, record adds further entries, and stop finishes it. The shared instance lives in
 * PlayTimeHolder.
 */
package tv.pps.jnimodule.util;

public class PlayTimeStatistics {
	private StatisticsTracker statistics = null;
	
	PlayTimeStatistics(){
		statistics = new StatisticsTracker("playTimeStatistics", "统计");
	}
	
	static public PlayTimeStatistics getInstance() {

		// Recreates the instance only if the holder field has been set to null.
		if (PlayTimeHolder.instance== null) {

			PlayTimeHolder.instance= new PlayTimeStatistics();
		}

		return PlayTimeHolder.instance;
	}

	public void start(String videoId) {
		if (statistics != null) {
			statistics.reset();
			statistics.record(videoId);
		}
	}
	
	public void stop() {
		if (statistics != null) {
			statistics.finish();
		}
	}
	
	public void record(String param) {
		if (statistics != null) {
			statistics.record(param);
		}
	}
}
