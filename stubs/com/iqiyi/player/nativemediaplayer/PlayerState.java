package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the player's state.
 */
public enum PlayerState {
    PS_Idle, PS_Playing;

    public static PlayerState getObjectByValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
