/*
 * Carries a video id, -1 until set, and its supported definition flags, null until set; only
 * package code or subclasses can set them.
 */
package com.valsaro.api;

public class OpenVideoInfo {
    private long vid = -1;
    private int[] supportDefinitions = null;

    protected void setVid(long vid) {
        this.vid = vid;
    }

    protected void setSupportDefinitions(int... definitions) {
        this.supportDefinitions = definitions;
    }

    public int[] getSupportDefinitions() {
        return supportDefinitions;
    }

    public long getVid() {
        return vid;
    }
}
