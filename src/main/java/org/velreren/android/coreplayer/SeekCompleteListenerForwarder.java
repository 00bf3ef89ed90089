/*
 * Forwards seek-complete events to an HwVideoView's listener, handing it the view's stored media
 * player rather than the callback's mp argument.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class SeekCompleteListenerForwarder implements
        MediaPlayer.OnSeekCompleteListener
{
    final HwVideoView videoView;
    
    SeekCompleteListenerForwarder(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void onSeekComplete(MediaPlayer mp)
    {
                if (null != videoView.seekCompleteListener)
        	videoView.seekCompleteListener.onSeekComplete(videoView.mediaPlayer);
    }
}
