package com.iqiyi.player.nativemediaplayer;

/**
 * Stand-in for a type of the native media player (libiqiyi_media_player), which cannot be loaded
 * here: how the player decodes (the white list's codec_type).
 */
public enum CodecType {
    Software(0), SystemPlayer(1), ACC_By_StageFright(3), ACC_By_MediaCodec(4);

    private final int value;

    CodecType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type for a white list value; unknown values decode in software. */
    public static CodecType fromInteger(int value) {
        for (CodecType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Software;
    }
}
