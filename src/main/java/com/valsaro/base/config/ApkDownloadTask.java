/*
 * Runnable started on a new thread by handleAdClick that downloads the current ad's event URL into
 * the shared APK directory and reports to an ApkDownloadListener.
 */
package com.valsaro.base.config;

class ApkDownloadTask implements Runnable {
    final ServerAdsLoader loader;
    private final ServerAdsDownloadAPK downloadApk;

    ApkDownloadTask(ServerAdsLoader loader, ServerAdsDownloadAPK downloadApk) {
        this.loader = loader;
        this.downloadApk = downloadApk;
    }

    @Override
    public void run() {
        ApkDownloadListener download = new ApkDownloadListener(this);
        downloadApk.downloadApk(loader.eventUrl, ServerAdsLoader.apkDownloadDir, "sohu_video.apk", download, false);
    }
}
