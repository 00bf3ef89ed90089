package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the receiver of the player's events, which only the native player calls.
 */
public interface IPlayerHandler {
}
