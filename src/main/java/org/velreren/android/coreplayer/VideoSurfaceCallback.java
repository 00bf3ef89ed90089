/*
 * Passes SurfaceHolder lifecycle events to a VideoPlayerView by reading and writing its package
 * fields directly. Creation stores the holder and either attaches the surface to an existing
 * player or opens the video. A size change starts playback once start has been requested and the
 * surface matches the video size. Destruction detaches the surface and blocks player messages
 * until the next creation unblocks them.
 */
package org.velreren.android.coreplayer;

import android.view.SurfaceHolder;

import tv.pps.jnimodule.util.Logger;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	
    final VideoPlayerView videoView;

    VideoSurfaceCallback(VideoPlayerView player) {
  	  videoView = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Logger.debug(videoView.logTag, "surfaceChanged...");
	
			videoView.surfaceWidth = width;
			videoView.surfaceHeight = height;
			boolean isPlaying = videoView.targetState == 3;
			// Playback starts only when the surface matches the video exactly; a 1280x720 video
			// waits until the surface reports 1280x720.
			boolean hasValidSize = (videoView.videoWidth == width) && (videoView.videoHeight == height);
			if ((videoView.mediaPlayer != null) && (isPlaying) && (hasValidSize)) {
				if (videoView.seekPosition != 0) {
					videoView.seekTo(videoView.seekPosition);
				}
				videoView.start();
			}
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
			Logger.debug(videoView.logTag, "surfaceCreated...");
	
			videoView.surfaceHolder = holder;
	
			// Checked first because it also accepts a preparing player, which isInPlaybackState
			// rejects; replacing is cleared so the next creation follows the normal path.
			if (videoView.isReplacePlaying()) {
				Logger.debug(videoView.logTag, "QYVideoView, in playback state, so we just set surface. for replace");
				videoView.replacing = false;
				videoView.mediaPlayer.attachSurface(holder.getSurface());
			} else if (videoView.isInPlaybackState()) {
				Logger.debug(videoView.logTag, "QYVideoView, in playback state, so we just set surface.");
				videoView.mediaPlayer.attachSurface(holder.getSurface());
			} else {
				videoView.openVideo();
			}
			
			if(videoView.mediaPlayer != null){
				try {
					// Undoes the blockMessage(true) set in surfaceDestroyed.
					videoView.mediaPlayer.blockMessage(false);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
			Logger.debug(videoView.logTag, "SurfaceDestroyed...");
			if (videoView.mediaPlayer != null) {
				// Detached before the holder reference is cleared, so the player stops drawing to
				// a surface that is going away.
				videoView.mediaPlayer.detachSurface();
				try {
					videoView.mediaPlayer.blockMessage(true);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			videoView.surfaceHolder = null;
	}
}
