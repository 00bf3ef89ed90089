/*
 * Stores the reported size on the owner, fixes the surface buffer to it when both sides are
 * nonzero, and then forwards the event. The log line runs before the fields change, so it prints
 * the new size next to the old one.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

import tv.pps.jnimodule.util.Logger;

class ProxyVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoPlayerView owner;

	ProxyVideoSizeListener(VideoPlayerView owner) {
		this.owner = owner;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		Logger.debug(owner.logTag,"QYVideoView, onVideoSizeChanged " + width + "; " + height + " >> mVideoWidth = " + owner.videoWidth + "; mVideoHeight = " + owner.videoHeight);
		owner.videoWidth  = width;
		owner.videoHeight = height;
		if (owner.videoWidth != 0 && owner.videoHeight != 0 )
		{
			owner.getHolder().setFixedSize(owner.videoWidth, owner.videoHeight);
		}

		if (owner.videoSizeChangedListener != null) {
			owner.videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}
}
