/*
 * Defers controller.removeDownloadTask to whichever thread runs this runnable, passing the given
 * list unchanged.
 */
package com.iqiyi.video.download.controller;

import java.util.List;

class RemoveDownloadTaskRunnable implements Runnable {
    private final DownloadControllerExt controller;
    private final List tasks;

    RemoveDownloadTaskRunnable(DownloadControllerExt controller, List tasks) {
        this.controller = controller;
        this.tasks = tasks;
    }

    public void run() {
        controller.removeDownloadTask(tasks);
    }
}
