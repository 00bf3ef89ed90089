/*
 * Runs a config search on the manager's executor thread and, if a listener was given, passes it
 * the resulting list. The same listener also goes into the search so it can be told early when a
 * file is found.
 */
package com.iqiyi.video.download.config;

import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;

class SearchConfigTask implements Runnable {
    final QiyiDownloadConfigMgr configMgr;
    final String cfgPath;
    final QiyiDownloadConfigMgr.ISearchCfgFileListener listener;

    SearchConfigTask(QiyiDownloadConfigMgr downloadConfigMgr, String path, QiyiDownloadConfigMgr.ISearchCfgFileListener lis) {
        configMgr = downloadConfigMgr;
        cfgPath = path;
        listener = lis;
    }

    @Override
    public void run() {
        List<DownloadObject> videoList = configMgr.readFromConfig(cfgPath, listener);
        if (listener != null) {
            listener.onSearchCfgFileFinish(videoList);
        }
    }
}
