/*
 * Implements PlayerEventListener without overriding anything, and keeps a reference to the
 * PlayerManager it was built for.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.player.PlayerEventListener;

class PlayerEventAdapter implements PlayerEventListener {
    final PlayerManager manager;
    
    PlayerEventAdapter(PlayerManager manager) {
        this.manager = manager;
    }
}
