package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the device platform.
 */
public enum Platform {
    P_GPhone, P_GPad
}
