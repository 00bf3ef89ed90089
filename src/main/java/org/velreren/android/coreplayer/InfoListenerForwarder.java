/*
 * Passes player info events on to a CoreVideoView's info listener, if one is set.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class InfoListenerForwarder implements
        MediaPlayer.OnInfoListener
{
    final CoreVideoView videoView;
    
    InfoListenerForwarder(CoreVideoView videoView)
    {
        this.videoView = videoView;
    }
    
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        if (videoView.infoListener != null)
            videoView.infoListener.onInfo(mp, what, extra);
        // Returns true whether or not a listener exists, ignoring the listener's own result.
        return true;
    }
}
