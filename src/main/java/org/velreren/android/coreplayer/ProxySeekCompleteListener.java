/*
 * Logs each completed seek under the owner's log tag and forwards it to the owner's client seek
 * listener when one is set, without changing any state.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

import tv.pps.jnimodule.util.Logger;

class ProxySeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final VideoPlayerView owner;

	ProxySeekCompleteListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.debug(owner.logTag, "onSeekComplete");
		if (owner.seekCompleteListener != null) {
			owner.seekCompleteListener.onSeekComplete(mp);
		}
	}
}
