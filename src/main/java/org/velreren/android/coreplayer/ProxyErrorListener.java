/*
 * On a player error, sets both owner states to -1, notifies the client listener, and returns true,
 * so the error counts as handled.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class ProxyErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerView owner;

	ProxyErrorListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// -1: error
		owner.currentState = -1;
		owner.targetState  = -1;
		if (owner.errorListener != null) {
			owner.errorListener.onError(mp, what, extra);
		}
		return true;
	}
}
