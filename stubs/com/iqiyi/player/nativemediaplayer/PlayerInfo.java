package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: what the app tells the player about itself.
 */
public class PlayerInfo {
}
