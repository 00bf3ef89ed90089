package com.valsaro.api;

import com.valsaro.base.config.PlayerSettings;

/** Static player settings, as ValsaRoPlayer's instance setters hand them to PlayerSettings. */
public class SohuPlayerSetting {
    public static void setNeedSkipHeader(boolean skip) {
        PlayerSettings.setAutoPlay(skip);
    }

    public static void setNeedSkipTail(boolean skip) {
        PlayerSettings.setAutoNext(skip);
    }

    public static void setPreferDefinition(int definition) {
        PlayerSettings.setPlayerType(definition);
    }
}
