/*
 * Passes each info event to the VideoView2's client listener when one is set. It returns false
 * whatever that listener returns, so the event counts as unhandled.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class PlayerInfoForwarder implements MediaPlayer.OnInfoListener {

    PlayerInfoForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {
        if(player.infoListener != null)
            player.infoListener.onInfo(mediaplayer, what, extra);
        return false;
    }

    final VideoView2 player;
}
