/*
 * A Runnable that, when run, passes one download object to writeToTxtFile on the given
 * DownloadConfigMgr; both are fixed at construction.
 */
package com.iqiyi.video.download.config;

import org.velreren.android.corejar.model.DownloadObject;

class WriteTxtFileTask implements Runnable {
    final DownloadConfigMgr configMgr;
    final DownloadObject object;

    WriteTxtFileTask(DownloadConfigMgr downloadConfigMgr, DownloadObject pbean) {
        configMgr = downloadConfigMgr;
        object = pbean;
    }

    @Override
    public void run() {
        configMgr.writeToTxtFile(object);
    }
}
