/*
 * An executor job that writes one download object's config through the manager, updating the
 * existing file or creating a new one.
 */
package com.iqiyi.video.download.config;

import org.velreren.android.corejar.model.DownloadObject;

class WriteConfigTask implements Runnable {
    final QiyiDownloadConfigMgr configMgr;
    final DownloadObject object;

    WriteConfigTask(QiyiDownloadConfigMgr downloadConfigMgr, DownloadObject pbean) {
        configMgr = downloadConfigMgr;
        object = pbean;
    }

    @Override
    public void run() {
        configMgr.writeToConfig(object);
    }
}
