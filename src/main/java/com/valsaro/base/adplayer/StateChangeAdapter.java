/*
 * Turns each player state change into manager updates and one outgoing event. It stores the new
 * state, refreshes the player and ad state, holds the screen lock while playing, and sends event
 * 8388865 carrying the computed ad state.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.StateListener;
import com.valsaro.base.player.VideoPlayer2;

class StateChangeAdapter implements StateListener {
    final PlayerManager manager;
    
    StateChangeAdapter(PlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onStateChanged(VideoPlayer2 player, int state) {
        LogManager.d("PlayerManager", "onStateChanged, state:" + state);
        // The change is ignored when the state is unchanged, or when an ad player reports while
        // the manager is in state 5 or 0.
        if (manager.state == state || (player.isAdPlayer() && manager.state == 5) || (player.isAdPlayer() && manager.state == 0)) {
            return;
        }
        manager.state = state;
        PlayerManager.updatePlayerState(manager, player);
        manager.checkAdState();
        // A state change from any non-ad player sets oadStarted, even if no ad has played.
        if (!player.isAdPlayer()) {
            manager.oadStarted = true;
        }
        // The screen lock follows isPlaying after every accepted change.
        if (player.isPlaying()) {
            manager.screenLock.acquire();
        } else {
            manager.screenLock.release();
        }
        // The event is skipped only when the manager's adPlayer is an ad player and the ad state
        // equals 8912900. getAdState is called again to build the event.
        if (!manager.adPlayer.isAdPlayer() || PlayerManager.getAdState(manager, player) != 8912900) {
            PlayerManager.sendEvent(manager, 8388865, PlayerManager.getAdState(manager, player));
        } else {
            LogManager.d("PlayerManager", "Ad isPlaying and player is stopped");
        }
    }
}
