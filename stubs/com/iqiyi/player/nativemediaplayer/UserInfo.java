package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the signed-in user.
 */
public class UserInfo {
    public boolean is_login;
    public boolean is_member;
    public MemberType mem_type;
    public String passport_id;
    public String passport_cookie;
}
