/*
 * Passes info events to the owner's client listener when one is set; returning false reports each
 * event as not handled.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class ProxyInfoListener implements MediaPlayer.OnInfoListener {
	final VideoPlayerView owner;

	ProxyInfoListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (owner.infoListener != null) {
			owner.infoListener.onInfo(mp, what, extra);
		}
		return false;
	}
}
