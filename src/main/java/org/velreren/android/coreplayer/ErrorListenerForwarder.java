/*
 * Handles player errors for an HwVideoView: logs both codes, moves current and target state to -1,
 * then offers the error to the view's listener.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListenerForwarder implements
        MediaPlayer.OnErrorListener
{
    final HwVideoView videoView;
    
    ErrorListenerForwarder(HwVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public boolean onError(MediaPlayer mp, int framework_err,
            int impl_err)
    {
        Log.d(videoView.logTag, "Error: " + framework_err + "," + impl_err);
        // error state
        videoView.currentState = -1;
        videoView.targetState = -1;
        // The listener's answer only decides which return is taken; both paths return true, so the
        // player sees every error as handled.
        if ((videoView.errorListener != null)
                && videoView.errorListener.onError(videoView.mediaPlayer, framework_err,
                        impl_err))
        {
            return true;
        }
        if (videoView.getWindowToken() != null)
        {
            
        }
        return true;
    }
}
