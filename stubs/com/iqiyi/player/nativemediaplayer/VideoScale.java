package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: a video scale mode, by its native value.
 */
public class VideoScale {
    private final int value;

    public VideoScale(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VideoScale getObjectByValue(int value) {
        return new VideoScale(value);
    }
}
