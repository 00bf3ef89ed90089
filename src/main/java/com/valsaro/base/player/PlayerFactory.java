package com.valsaro.base.player;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.playback.session.PlayerSession;

/** The player of a play address; the native player (session index 1, 2) is not here, so the system player plays. */
public class PlayerFactory {
    public static VideoPlayer2 create(PlayerSession session) {
        if (session.index != 0) {
            LogManager.w("PlayerFactory", "native player unavailable, system player for " + session.info);
        }
        return new SystemPlayer();
    }
}
