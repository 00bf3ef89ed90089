/*
 * Bridges PlaybackListener callbacks to one VideoPlayer, turning each event into a single call on
 * the owner. Only onPlayChanged adds data, which it reads from the shared PlaybackSession.
 */
package org.teldetix.video.playback2;

class PlaybackCallbackAdapter implements PlaybackListener {

	final VideoPlayer owner;

	PlaybackCallbackAdapter(VideoPlayer player) {
		super();
		owner= player;
	}

	@Override
	public void onStart() {
		owner.start();
	}

	@Override
	public void onBuffering(int fromSource) {
		owner.onBufferingUpdate(fromSource);
	}

	@Override
	public void onPlayChanged(boolean shouldPause) {
		// The buffering count comes from the PlaybackSession singleton at the moment of the call.
		owner.requestPauseOrPlay(shouldPause, PlaybackSession.getInstance().getBufferingCount(), false);
	}

	@Override
	public Object getCurrentData() {
		return owner.getVideoView();
	}

	@Override
	public void onError(int errorCode) {
		owner.seekTo(errorCode);
	}

	@Override
	public void onVideoSwitch() {
		owner.onPreloadPlay();
	}

	@Override
	public void onPrepare() {
		// playerListener may be null, and the prepare event is then dropped without a call.
		if (owner.playerListener != null) {
			owner.playerListener.onPerVideoPlayOnPrepare();
		}

	}

}
