package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: the play settings.
 */
public class Settings {
    public boolean adaptive_bitstream;
    public BitStream bitstream;
    public int codec_flag1;
    public int codec_flag2;
    public CodecType codec_type;
    public int play_buffer;
    public boolean skip_titles;
    public boolean skip_trailer;
}
