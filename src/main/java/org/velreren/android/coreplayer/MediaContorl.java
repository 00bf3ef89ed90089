package org.velreren.android.coreplayer;

/**
 * The player view as the old SDK's builders (VideoBuilder, VideoViewBuilderForMini) drive it:
 * PlayerControl plus the TS address suffix, the player's version, the fit/fill toggle and the
 * address last played.
 */
public interface MediaContorl extends PlayerControl {
    /** Extra parameters for the TS segment addresses; set before setVideoPath. */
    void setAppendUrl(String appendUrl);
    String getVersion();
    /** Switches between fitting and filling the frame; returns true when it now fills. */
    boolean toggleScreen();
    String getSkipLastURL();
}
