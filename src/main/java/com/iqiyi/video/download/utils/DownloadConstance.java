package com.iqiyi.video.download.utils;

/**
 * State shared by the download tasks.
 */
public class DownloadConstance {
    /** While the download screen shows, failed requests are retried without end. */
    public static volatile boolean isDownloadViewVisible = false;
}
