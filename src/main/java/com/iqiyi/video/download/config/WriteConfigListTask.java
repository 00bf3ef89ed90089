/*
 * An executor job that writes each object in the stored list to its config file through the
 * manager's list overload of writeToConfig.
 */
package com.iqiyi.video.download.config;

import java.util.List;

class WriteConfigListTask implements Runnable {
    final QiyiDownloadConfigMgr configMgr;
    final List objects;

    WriteConfigListTask(QiyiDownloadConfigMgr downloadConfigMgr, List pbean) {
        configMgr = downloadConfigMgr;
        objects = pbean;
    }

    @Override
    public void run() {
        configMgr.writeToConfig(objects);
    }
}
