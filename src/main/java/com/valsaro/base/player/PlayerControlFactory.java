/*
 * Casts the provider's controller to PlayerControl; another type throws ClassCastException.
 */
package com.valsaro.base.player;

import com.valsaro.base.adplayer.PlayerProvider;

public class PlayerControlFactory {
    public static PlayerControl getPlayerControl() {
        return (PlayerControl) PlayerProvider.getPlayerController();
    }
}
