package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the movie to play.
 */
public class MovieInitParams {
    public String album_id;
    public String tvid;
    public String vid;
    public String channel_id;
    public String filename;
    public PlayerType type;
    public int start_time;
    public int current_video_timestamp;
    public int last_video_timestamp;
    public boolean is_member;
    public boolean is_video_offline;

    @Override
    public String toString() {
        return "MovieInitParams{album_id=" + album_id + ", tvid=" + tvid + ", vid=" + vid + ", type=" + type
                + ", filename=" + filename + ", start_time=" + start_time + "}";
    }
}
