/*
 * Keeps the Handler passed at construction alongside three public integer message codes, 0x100 to
 * 0x102, shared with callers.
 */
package com.oppo.video.download.observer;

import android.os.Handler;

public class DownloaderObserver {
    public static final int NOTIFY_DATASET_CHANGED = 0x100;
    public static final int REFRESH_DOWNLOADING = 0x101;
    public static final int CHANGED_TYPE_STATUS = 0x102;
    private Handler mHandler;

    public DownloaderObserver(Handler handler) {
        mHandler = handler;
    }
}
