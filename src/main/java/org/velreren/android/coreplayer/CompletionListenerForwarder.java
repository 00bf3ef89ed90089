/*
 * Marks an HwVideoView's playback as finished when the player completes, setting both current and
 * target state to 5, then notifies the view's listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class CompletionListenerForwarder implements
        MediaPlayer.OnCompletionListener
{
    final HwVideoView videoView;
    
    CompletionListenerForwarder(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public void onCompletion(MediaPlayer mp)
    {
        // playback completed
        videoView.currentState = 5;
        // Setting the target too means a later surface size change no longer sees a playing target
        // and does not restart playback.
        videoView.targetState = 5;
        if (null != videoView.completionListener)
            videoView.completionListener.onCompletion(videoView.mediaPlayer);
    }
}
