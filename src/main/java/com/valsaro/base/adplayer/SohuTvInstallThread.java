/*
 * Background thread that makes sure the companion app is present on the device. If ServerAdsUtils
 * reports it installed, the thread logs action code 19007. Otherwise it logs 19006 and either
 * installs an APK already in the download directory or starts a download through the manager.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.config.ServerAdsLoader;
import com.valsaro.base.config.ServerAdsUtils;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.ServerADActionLogItem;

class SohuTvInstallThread extends Thread {

    final PlayerManager manager;

    SohuTvInstallThread(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (ServerAdsUtils.isValsaRoInstalled()) {
            LogManager.d("PlayerManager", "sohuTv is already installed");
            Logger.log(new ServerADActionLogItem(null, "19007"));
        } else {
            Logger.log(new ServerADActionLogItem(null, "19006"));
            // An existing sohu_video.apk in apkDownloadDir is installed directly, without
            // downloading it again.
            if (ServerAdsUtils.ensureFileExists(ServerAdsLoader.apkDownloadDir, "sohu_video.apk")) {
                manager.installSohuTv();
            } else {
                try {
                    manager.downloadSohuTv();
                } catch (Exception e) {
                    // Download exceptions are caught and logged, so the thread ends normally
                    // instead of dying with an uncaught exception.
                    LogManager.e("PlayerManager", e.getMessage());
                }
            }
        }
    }
}
