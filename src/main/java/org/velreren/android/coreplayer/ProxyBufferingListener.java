/*
 * Records each buffering percentage on the VideoPlayerView owner before forwarding it, so the
 * stored value stays current even with no client listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class ProxyBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoPlayerView owner;

	ProxyBufferingListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		owner.bufferPercentage = percent;
		if (owner.bufferingUpdateListener != null) {
			owner.bufferingUpdateListener.onBufferingUpdate(mp, percent);
		}
	}
}
