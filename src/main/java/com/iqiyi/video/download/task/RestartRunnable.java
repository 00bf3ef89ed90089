package com.iqiyi.video.download.task;

import com.iqiyi.video.download.utils.DownloadConstance;

/**
 * Restarts an HCDN download after an error the engine can recover from (-369, -10003): without
 * end while the download screen shows, else a limited number of times.
 */
class RestartRunnable implements Runnable {
    final HCDNDownloadTask.HCDNDownloaderRunnable runnable;

    RestartRunnable(HCDNDownloadTask.HCDNDownloaderRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (DownloadConstance.isDownloadViewVisible) {
            runnable.infiniteRetry();
        } else {
            runnable.finiteRetry();
        }
    }
}
