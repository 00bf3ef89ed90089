/*
 * Copies the player's video size into the HwVideoView, fixes the surface buffer when both sides
 * are nonzero, and re-lays out only when the size actually changed. The event's width and height
 * arguments are not used.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final HwVideoView videoView;
	
	VideoSizeListener(HwVideoView videoView){
		this.videoView = videoView;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		boolean force = videoView.videoWidth != mp.getVideoWidth() || videoView.videoHeight != mp.getVideoHeight(); 
		
		videoView.videoWidth  = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();
		if (videoView.videoWidth != 0 && videoView.videoHeight != 0 )
		{
			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
		}
		if (force)
		{
			// Passing false also resets keepAspectRatio, undoing an earlier toggleScreen whenever
			// the video size changes.
			videoView.updateLayout(false);
		}
	}

}
