package com.velreren.ads;

/**
 * When an extra (corner) ad of the mixer shows, and its type.
 */
public class MixerTagInfo {
    private final int time;
    private final int type;

    public MixerTagInfo(int time, int type) {
        this.time = time;
        this.type = type;
    }

    public int getTime() { return time; }
    public int getType() { return type; }
}
