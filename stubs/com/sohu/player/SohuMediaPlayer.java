/* Stand-in for the native player's Java facade (com.sohu.player.SohuMediaPlayer, JNI over libtea*.so),
   which cannot be had: it reports the native player unsupported, so playback runs on the system player. */
package com.sohu.player;

public class SohuMediaPlayer {
    private static final SohuMediaPlayer instance = new SohuMediaPlayer();
    private static boolean supported = false;
    private static String libPath;

    public static SohuMediaPlayer getInstance() {
        return instance;
    }

    public static boolean isSupportSohuPlayer() {
        return supported;
    }

    public static void setSupportSohuPlayer(boolean support) {
        supported = false;
    }

    public static void setLibPath(String path) {
        libPath = path;
    }

    public static String getSohuPlayerVersionCode() {
        return "0";
    }

    public boolean isSupportedByHardware() {
        return false;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
