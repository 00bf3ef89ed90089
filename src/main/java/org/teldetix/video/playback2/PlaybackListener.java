/*
 * Callbacks a playback source raises; PlaybackCallbackAdapter implements them by forwarding each
 * to VideoPlayer.
 */
package org.teldetix.video.playback2;

public  interface PlaybackListener {

	public abstract void onStart();
	public abstract void onBuffering(int percent);
	public abstract void onPlayChanged(boolean playing);
	public abstract Object getCurrentData();
	public abstract void onError(int code);
	public abstract void onVideoSwitch();
	public abstract void onPrepare();

}
