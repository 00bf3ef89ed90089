/*
 * Forwards seek completion to the VideoView2's client listener, passing the view's current
 * mediaPlayer field instead of the callback's own player argument.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class PlayerSeekForwarder implements MediaPlayer.OnSeekCompleteListener {

    PlayerSeekForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaplayer) {
        if(player.seekCompleteListener != null)
            player.seekCompleteListener.onSeekComplete(player.mediaPlayer);
    }

    final VideoView2 player;
}
