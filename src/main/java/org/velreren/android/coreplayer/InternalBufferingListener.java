/*
 * Sits between the media player and CoreVideoView's optional buffering listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * CoreVideoView's buffering callback: keeps the percentage and passes it on.
 */
class InternalBufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    final CoreVideoView videoView;

    InternalBufferingListener(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Stored even when no user listener is set. The listener then gets the callback's own mp,
        // not videoView.mediaPlayer.
        videoView.bufferPercentage = percent;
        if (videoView.bufferingListener != null)
            videoView.bufferingListener.onBufferingUpdate(mp, percent);
    }
}
