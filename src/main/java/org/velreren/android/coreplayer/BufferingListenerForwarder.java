/*
 * Relays buffering progress from the media player to an HwVideoView, storing the percent on the
 * view before notifying the view's own listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class BufferingListenerForwarder implements
        MediaPlayer.OnBufferingUpdateListener
{
    final HwVideoView videoView;
    
    BufferingListenerForwarder(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Stored even when no listener is set, so the view always keeps the latest percent.
        videoView.bufferPercent = percent;
        if (videoView.bufferingListener != null)
            videoView.bufferingListener.onBufferingUpdate(mp, percent);
    }
}
