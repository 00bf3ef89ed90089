package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

/**
 * VideoView2's prepared callback: marks the player prepared, tells the client, applies a seek
 * stored before preparing, starts when play was requested and lays the view out once.
 */
class PreparedForwarder implements MediaPlayer.OnPreparedListener {

    PreparedForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        player.currentState = player.STATE_PREPARED;
        player.pausable = player.seekBackwardable = player.seekForwardable = true;
        if(player.preparedListener != null)
            player.preparedListener.onPrepared(player.mediaPlayer);
        player.videoWidth = mediaplayer.getVideoWidth();
        player.videoHeight = mediaplayer.getVideoHeight();
        if(player.seekPosition != 0)
            player.seekTo(player.seekPosition);
        if(player.targetState == player.STATE_PLAYING)
            player.start();
        if(player.needsInitialLayout) {
            player.refreshLayout(false);
            player.needsInitialLayout = false;
        }
    }

    final VideoView2 player;
}
