package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the player's last error.
 */
public class PumaError {
    public int puma_error_code;
}
