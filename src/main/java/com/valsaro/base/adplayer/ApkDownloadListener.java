/*
 * Reports the outcome of an APK download only through log lines under the PlayerManager tag.
 * Success is logged at debug level and failure at error level; the failure text is not included in
 * the log.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.config.DownloadCallback;
import com.valsaro.base.log.LogManager;

class ApkDownloadListener implements DownloadCallback {

    final PlayerManager manager;

    ApkDownloadListener(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        LogManager.d("PlayerManager", "download sohutv apk successful");
    }

    @Override
    public void onError(String msg) {
        LogManager.e("PlayerManager", "download sohutv apk error");
    }
}
