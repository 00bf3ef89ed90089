package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * CoreVideoView's completion callback: both states become completed (5) before the user
 * listener hears of it.
 */
class InternalCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CoreVideoView videoView;

    InternalCompletionListener(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public void onCompletion(MediaPlayer mp)
    {
        videoView.currentState = 5;
        videoView.targetState = 5;
        if (null != videoView.completionListener)
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
    }
}
