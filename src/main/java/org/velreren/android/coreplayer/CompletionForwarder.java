/*
 * Relays the media player's completion to VideoView2: both of its states become playback-completed
 * before the client's listener, if any, gets the view's own media player.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class CompletionForwarder implements MediaPlayer.OnCompletionListener {

    CompletionForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        player.currentState = player.STATE_PLAYBACK_COMPLETED;
        player.targetState = player.STATE_PLAYBACK_COMPLETED;
        if(player.completionListener != null)
            player.completionListener.onCompletion(player.mediaPlayer);
    }

    final VideoView2 player;
}
