/* Stand-in for the outside ad SDK (com.sohu.tv.news.ads.sdk), which cannot be had: it serves no ads. */
package com.sohu.tv.news.ads.sdk.model;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);
    private final int currentTime;
    private final int duration;

    public VideoProgressUpdate(int currentTime, int duration) {
        this.currentTime = currentTime;
        this.duration = duration;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }
}
