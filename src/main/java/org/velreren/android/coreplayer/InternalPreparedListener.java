/*
 * Runs when the media player finishes preparing and decides whether CoreVideoView starts now or
 * waits for the surface.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * CoreVideoView's prepared callback: marks the player prepared, tells the user listener, applies
 * a seek stored before preparing and starts when play was requested.
 */
class InternalPreparedListener implements MediaPlayer.OnPreparedListener
{
    final CoreVideoView videoView;

    InternalPreparedListener(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public void onPrepared(MediaPlayer mp)
    {
        // State 2 is prepared; targetState 3 below is the requested playing state.
        videoView.currentState = 2;
        videoView.pausable = videoView.seekBackwardable = videoView.seekForwardable = true;
        if (videoView.preparedListener != null)
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // A pending position of 0 means no seek, so a requested seek to 0 is never applied here.
        int seekPos = videoView.pendingSeekPosition;
        if (seekPos != 0)
            videoView.seekTo(seekPos);
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
        {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // Starts only once the surface already has the video's size. Otherwise
            // InternalSurfaceCallback.surfaceChanged starts play when the sizes match.
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight && videoView.targetState == 3)
                videoView.start();
        }
        else if (videoView.targetState == 3)
        {
            // With no video size reported (width or height 0), a requested play starts at once.
            videoView.start();
        }
    }
}
