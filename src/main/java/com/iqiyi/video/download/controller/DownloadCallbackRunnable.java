/*
 * Delivers the added-task result to the task's callback. AddDownloadTaskRunnable posts it to the
 * UI thread only when that callback is non-null.
 */
package com.iqiyi.video.download.controller;

import java.util.List;

class DownloadCallbackRunnable implements Runnable {
    private final AddDownloadTaskRunnable task;
    private final List result;

    DownloadCallbackRunnable(AddDownloadTaskRunnable task, List result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        task.callback.callback(result);
    }
}
