package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the device and app the player runs in.
 */
public class Environment {
    public int agent_type_for_vip_verify;
    public String app_version;
    public Brand brand;
    public String cupid_user_id;
    public String device_id;
    public int dpi;
    public String http_cookie_path;
    public long max_memory_usable_size;
    public String model_key;
    public String os;
    public int p1_id;
    public int p2_id;
    public Platform platform;
    public int screen_height;
    public int screen_width;
    public String user_agent;
}
