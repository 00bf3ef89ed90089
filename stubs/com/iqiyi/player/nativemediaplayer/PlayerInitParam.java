package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the settings the player library starts with.
 */
public class PlayerInitParam {
    public String module_path_json;
    public String ad_cache_path;
    public String log_path_file;
    public Platform platform;
}
