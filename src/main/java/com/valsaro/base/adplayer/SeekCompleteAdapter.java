/*
 * Handles seek completion from the player layer by logging it and then calling notifySeekComplete
 * on the player that finished seeking, not on the manager.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.SeekListener;
import com.valsaro.base.player.VideoPlayer2;

class SeekCompleteAdapter implements SeekListener {
    final PlayerManager manager;
    
    SeekCompleteAdapter(PlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onSeekComplete(VideoPlayer2 player) {
        LogManager.d("PlayerManager", "onSeekComplete");
        player.notifySeekComplete();
    }
}
