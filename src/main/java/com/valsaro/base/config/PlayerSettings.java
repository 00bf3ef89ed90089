package com.valsaro.base.config;

/**
 * The player's settings, as ValsaRoPlayer and SohuPlayerSetting set them (the setter names are
 * those the callers use: setHighQuality carries auto-next, setAutoPlay skip-header, setAutoNext
 * skip-tail, setPlayerType the preferred definition).
 */
public class PlayerSettings {
    public static boolean autoNext = true;
    public static boolean continuePlay = true;
    public static boolean skipHeader = false;
    public static boolean skipTail = false;
    public static int preferDefinition = 1;

    public static void setHighQuality(boolean value) {
        autoNext = value;
    }

    public static void setNeedContinuePlay(boolean value) {
        continuePlay = value;
    }

    public static void setAutoPlay(boolean value) {
        skipHeader = value;
    }

    public static void setAutoNext(boolean value) {
        skipTail = value;
    }

    public static void setPlayerType(int definition) {
        preferDefinition = definition;
    }
}
