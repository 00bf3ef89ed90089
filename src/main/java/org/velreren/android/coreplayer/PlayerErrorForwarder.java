/*
 * Handles player errors for a VideoView2 by moving both its current and target state to
 * STATE_ERROR and offering the error to the client listener if one is set.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorForwarder implements MediaPlayer.OnErrorListener {

    PlayerErrorForwarder(VideoView2 videoview2) {
        player = videoview2;
    }

    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        Log.d(player.TAG, (new StringBuilder()).append("Error: ").append(what).append(",").append(extra).toString());
        // The client listener receives the view's mediaPlayer field, not the callback argument.
        // The true result keeps MediaPlayer from calling onCompletion after the error.
        player.currentState = player.STATE_ERROR;
        player.targetState = player.STATE_ERROR;
        // 无论外部监听是否处理，错误都视为已处理
        if((player.errorListener == null || !player.errorListener.onError(player.mediaPlayer, what, extra)) &&
           player.getWindowToken() != null)
        {
            return true;
        } else {
            return true;
        }
    }

    final VideoView2 player;
}
