package com.oppo.video.basic.model;

/**
 * The player source of an album or episode: 1 org.teldetix, 2 com.valsaro, 3 com.tencent.qqlive.
 */
public class SourceType {
    private int type;

    public SourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
