package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: a subtitle language, by its native value.
 */
public class SubtitleLanguage {
    private final int value;

    public SubtitleLanguage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SubtitleLanguage getObjectByValue(int value) {
        return new SubtitleLanguage(value);
    }
}
