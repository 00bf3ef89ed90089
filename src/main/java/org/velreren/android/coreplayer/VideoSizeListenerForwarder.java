/*
 * Keeps a CoreVideoView's video size in step with the player: it reads width and height from the
 * player, fixes the surface buffer to that size, and only then notifies the view's size listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeListenerForwarder implements
        MediaPlayer.OnVideoSizeChangedListener
{
    final CoreVideoView videoView;
    
    VideoSizeListenerForwarder(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void onVideoSizeChanged(MediaPlayer mp, int width,
            int height)
    {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        Log.d(videoView.logTag, "onVideoSizeChanged > mVideoWidth = "
            + videoView.videoWidth + "; mVideoHeight = " + videoView.videoHeight);
       
        // A zero dimension means the size is not known yet, so neither the holder nor the listener
        // is touched.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0)
        {
            videoView.getHolder().
                setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if (videoView.videoSizeListener != null)
            {
                videoView.videoSizeListener.onVideoSizeChanged(mp,
                		videoView.videoWidth,
                		videoView.videoHeight);
            }
        }
    }
    
}
