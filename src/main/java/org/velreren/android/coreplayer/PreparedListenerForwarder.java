package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * Moves HwVideoView to prepared (2), enables pause and seek, and starts only when the target is
 * playing (3).
 */
class PreparedListenerForwarder implements
        MediaPlayer.OnPreparedListener
{
    final HwVideoView videoView;
    
    PreparedListenerForwarder(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void onPrepared(MediaPlayer mp)
    {
        // prepared
        videoView.currentState = 2;
        // The user listener runs before the video size is read and before the pending seek is
        // applied.
        videoView.pausable = videoView.seekBackwardable = videoView.seekForwardable = true;
        
        // if the user defined an onPreparedListener, invoke its callback
        if (videoView.preparedListener != null)
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        
        // process video size
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        final int SeekPos = videoView.seekPosition;
        if (SeekPos != 0)
        {
            videoView.seekTo(SeekPos);
        }
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
        {
            videoView.getHolder().
                setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // surface already matches the video size
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight)
            {
                // target state is playing
                if (videoView.targetState == 3)
                    videoView.start();
            }
        }
        else if (videoView.targetState == 3)
        {
            // video size not known yet
            videoView.start();
        }
        // Runs updateLayout(false) once, then clears the flag.
        if (videoView.autoStart)
        {
            videoView.updateLayout(false);
            videoView.autoStart = false;
        }
        
    }
}
