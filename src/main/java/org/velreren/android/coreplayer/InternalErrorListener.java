package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * CoreVideoView's error callback: both states become error (-1) and the user listener gets the
 * codes; the error always counts as handled.
 */
class InternalErrorListener implements MediaPlayer.OnErrorListener
{
    final CoreVideoView videoView;

    InternalErrorListener(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }

    public boolean onError(MediaPlayer mp, int frameworkErr, int implErr)
    {
        Log.d(videoView.logTag, "Error: " + frameworkErr + "," + implErr);
        videoView.currentState = -1;
        videoView.targetState = -1;
        if (videoView.errorListener != null)
            videoView.errorListener.onError(videoView.mediaPlayer, frameworkErr, implErr);
        return true;
    }
}
