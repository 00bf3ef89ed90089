package com.iqiyi.video.download.utils;

import org.velreren.android.video.controllerlayer.RequestController;

import org.velreren.android.corejar.model.DownloadBean;

/**
 * Measures how long a task downloads: each start..end span is added to the bean's
 * "download_time" (ms), which the download list shows.
 */
public class DownloadTimer {
    public long mStartTime;

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    public void end(DownloadBean bean, RequestController dbController) {
        if (mStartTime == 0L || bean == null) {
            return;
        }
        long spent = System.currentTimeMillis() - mStartTime;
        mStartTime = 0L;
        Object before = bean.getParams("download_time");
        long total = (before instanceof Long ? (Long) before : 0L) + spent;
        bean.setParams("download_time", total);
    }
}
