/*
 * Callback receiving a player and its new STATE_* value.
 */
package com.valsaro.base.player;

public interface StateListener {
    void onStateChanged(VideoPlayer2 player, int state);
}
