/*
 * Holds a playback count, starting at zero, in a lazily created shared instance. The public
 * constructor still allows separate instances.
 */
package tv.pps.module.player.video.model;

public class PlaybackState {

	private int count;

	private static PlaybackState instance;

	public static PlaybackState getInstance() {
		if (instance == null) {
			instance = new PlaybackState();
		}
		return instance;
	}

	public PlaybackState() {
		count = 0;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
