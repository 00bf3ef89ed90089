/*
 * Relays seek completion to CoreVideoView's optional seekCompleteListener, passing the view's
 * mediaPlayer field rather than the callback's argument.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * CoreVideoView's seek-complete callback, passed on to the user listener.
 */
class InternalSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
    final CoreVideoView videoView;

    InternalSeekCompleteListener(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public void onSeekComplete(MediaPlayer mp)
    {
        if (null != videoView.seekCompleteListener)
            videoView.seekCompleteListener.onSeekComplete(videoView.mediaPlayer);
    }
}
