package org.velreren.android.corejar;

/**
 * The core player's state as the player sets it: whether a data source was handed to the core,
 * whether it plays, and whether a seek is pending.
 */
public class CorePlayerState {
	private static final CorePlayerState INSTANCE = new CorePlayerState();

	private boolean sourceReady;
	private boolean playing;
	private boolean seeking;

	public static CorePlayerState getInstance() {
		return INSTANCE;
	}

	public void setSourceReady(boolean sourceReady) {
		this.sourceReady = sourceReady;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void resetSeek() {
		seeking = false;
	}
}
