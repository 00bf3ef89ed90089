package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for the settings handed to the native player's P2P module (libiqiyi_media_player),
 * which cannot be loaded here: the cache folders and sizes.
 */
public class P2PEnvironment {
    public long max_cache_size;
    public String local_cache_path;
    public String p2p_kernel_path;
    public long max_cache_file_size;
}
