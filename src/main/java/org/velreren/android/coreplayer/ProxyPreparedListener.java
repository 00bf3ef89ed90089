/*
 * Once the player is prepared, moves the owner to state 2 and enables pause and both seek
 * directions. It then applies a stored nonzero seek and starts playback only if start was
 * requested and, when the video size is known, the surface already matches it.
 * applyScreenMode(false) runs at the end.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

import tv.pps.jnimodule.util.Logger;

class ProxyPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerView owner;

	ProxyPreparedListener(VideoPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 2: prepared
		owner.currentState = 2;

		owner.canPause = owner.canSeekForward = owner.canSeekBackward = true;

		if (owner.preparedListener != null) {
			owner.preparedListener.onPrepared(mp);
		}
		// The client listener has already run by now, so during its callback videoWidth and
		// videoHeight still hold the values from before preparation.
		owner.videoWidth = mp.getVideoWidth();
		owner.videoHeight = mp.getVideoHeight();
		Logger.debug(owner.logTag, "onPrepared(), mVideoWidth = " + owner.videoWidth + "; mVideoHeight = " + owner.videoHeight);
		
		int seekToPosition = owner.seekPosition;
		if (seekToPosition != 0) {
			owner.seekTo(seekToPosition);
		}

		// 3: playing
		if(owner.videoWidth != 0 && owner.videoHeight != 0) {
			owner.getHolder().setFixedSize(owner.videoWidth, owner.videoHeight);
			if (owner.surfaceWidth == owner.videoWidth && owner.surfaceHeight == owner.videoHeight) {
				if (owner.targetState == 3) {
					owner.start();
				}
			}
		}else if (owner.targetState == 3) {
			owner.start();
		}
		
		owner. applyScreenMode(false);
	}
}
