/*
 * Handles the end of an ad's app download: on success it logs a fixed action code against the
 * loader's log source and opens the installer for the saved file; on error it only logs.
 */
package com.valsaro.base.config;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;

import java.io.File;

class ApkDownloadListener implements DownloadCallback {

    private final ApkDownloadTask task;

    ApkDownloadListener(ApkDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Logger.log(new ServerADActionLogItem(task.loader.logSource, "19005"));
        LogManager.d("ServerAdsLoader", "download sohutv apk complete , now install...");
        // This path must match the directory and file name that ApkDownloadTask downloads to.
        ServerAdsUtils.installApk(new File(ServerAdsLoader.apkDownloadDir, "sohu_video.apk"));
    }

    @Override
    public void onError(String msg) {
        LogManager.e("ServerAdsLoader", "download sohutv apk error");
    }

}
