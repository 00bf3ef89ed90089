/*
 * Stores each buffering percentage on the VideoView2, passes it to the client listener if one is
 * set, and resets seekRequested to 0 once buffering reaches 100.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class PlayerBufferingForwarder implements MediaPlayer.OnBufferingUpdateListener {

    PlayerBufferingForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
        player.bufferPercentage = percent;
        if(player.bufferingListener != null)
            player.bufferingListener.onBufferingUpdate(mediaplayer, percent);
        if(percent == 100)
            player.seekRequested = 0;
    }

    final VideoView2 player;
}
