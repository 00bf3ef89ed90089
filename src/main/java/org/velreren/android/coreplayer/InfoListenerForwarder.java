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
    
    public boolean onInfo(MediaPlayer mp, int arg1, int arg2)
    {
        if (videoView.infoListener != null)
            videoView.infoListener.onInfo(mp, arg1, arg2);
        // Returns true whatever the user listener returns, and also when none is set.
        return true;
    }
}
