/*
 * On completion, sets the owner's current and target state to 5 before notifying the client
 * listener, so that listener already sees the final state.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class ProxyCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlayerView owner;

	ProxyCompletionListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 5: playback completed
		owner.currentState = 5;
		owner.targetState  = 5;
		if (owner.completionListener != null) {
			owner.completionListener.onCompletion(mp);
		}
	}
}
