/*
 * Keeps counters and the ad and seek bookkeeping for the current video in one lazily created
 * shared instance. Setters store values without checks. reset zeroes every counter and the ad
 * times, clears sessionActive, positive and adPlaying, and puts pendingSeekPosition back to -1.
 * PlaybackSession.isMainVideoPlaying reads adPlaying, and PlayerStatistics branches on positive.
 */
package org.teldetix.video.playback2;

public class PlaybackStats {

	private static PlaybackStats instance;

	private boolean positive=false ;
	private int bufferCount=0;
	private int seekCount=0;
	private int pauseCount=0;
	private int errorCount=0;
	private boolean sessionActive=false;


	public PlaybackStats() {
		super();
	}

	/**
	 * Synchronized lazy creation; after clearInstance the next call starts from the field
	 * initialisers.
	 */
	public static synchronized PlaybackStats getInstance() {
		if (instance == null)
			instance = new PlaybackStats();

		return instance;
	}

	public void setBufferCount(int count) {
		bufferCount=count;
	}

	public int getBufferCount() {
		return bufferCount;
	}

	public void setPauseCount(int count) {
		pauseCount=count;
	}

	public int getPauseCount() {
		return pauseCount;
	}

	public void setErrorCount(int count) {
		errorCount=count;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public void setSeekCount(int count) {
		seekCount=count;
	}

	public int getSeekCount() {
		return seekCount;
	}

	public void setPositive(boolean position) {
		positive=position;
	}

	public boolean getPositive() {
		return positive;
	}

	public void setSessionActive(boolean active) {
		sessionActive=active;
	}

	public boolean getSessionActive() {
		return sessionActive;
	}

	public void reset() {
		sessionActive=false;
		positive=false;
		bufferCount=0;
		pauseCount=0;
		errorCount=0;
		seekCount=0;
		adIndex=0;
		adTotalTimeMs=0;
		playedAdTime=0;
		adDuration=0;
		adPlaying=false;
		pendingSeekPosition=-1;
	}

	public void clearInstance() {
		instance=null;
	}

	// Ad and seek bookkeeping of the current video.
	private int adIndex, adTotalTimeMs, playedAdTime, adDuration, pendingSeekPosition = -1;
	private boolean adPlaying;

	public int getAdIndex() {
		return adIndex;
	}

	public void setAdIndex(int value) {
		adIndex = value;
	}

	public int getAdTotalTimeMs() {
		return adTotalTimeMs;
	}

	public void setAdTotalTimeMs(int value) {
		adTotalTimeMs = value;
	}

	public int getPlayedAdTime() {
		return playedAdTime;
	}

	public void setPlayedAdTime(int value) {
		playedAdTime = value;
	}

	public void setAdDuration(int value) {
		adDuration = value;
	}

	public boolean isAdPlaying() {
		return adPlaying;
	}

	public void setAdPlaying(boolean value) {
		adPlaying = value;
	}

	public boolean hasPendingSeek() {
		// Any non-negative value counts, including 0: -1 gives false, while 0 and 15000 give true.
		// Position 0 is therefore a valid pending seek, and -1 marks none.
		return pendingSeekPosition >= 0;
	}

	public int getPendingSeekPosition() {
		return pendingSeekPosition;
	}

	public void setPendingSeekPosition(int value) {
		pendingSeekPosition = value;
	}
}
