/*
 * Gives static access to the controller returned by PlayerManager.getController.
 */
package com.valsaro.base.adplayer;

public class PlayerProvider {
    public static final PlayerController2 getPlayerController() {
        return PlayerManager.getController();
    }
}
