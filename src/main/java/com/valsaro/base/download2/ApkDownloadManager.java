/*
 * Offers, downloads and installs the companion video app. canDownloadSohuApp allows the offer only
 * when the server switch permits it and the app is not already installed. downloadSohuApp fetches
 * the APK on a new thread into the shared APK directory and reports to the listener. The path that
 * endDownload reports is the kind of path installApk takes.
 */
package com.valsaro.base.download2;

import android.content.Context;

import com.valsaro.base.config.DownloadCallback;
import com.valsaro.base.config.ServerAdsDownloadAPK;
import com.valsaro.base.config.ServerAdsLoader;
import com.valsaro.base.config.ServerAdsUtils;
import com.valsaro.base.config.ServerControlUtil;
import com.valsaro.player.plugin.IDownloadListener;

import java.io.File;

/** The companion video app: whether to offer it, its download and its install. */
public class ApkDownloadManager {
    /** The companion app's download address, as the open API's server control gives it (setting). */
    static String apkUrl() {
        String base = System.getProperty("video.server.base");
        return (base == null || base.length() == 0 ? "http://open.video-service.example" : base) + "/sohu/app/sohu_video.apk";
    }

    public static boolean canDownloadSohuApp(Context context) {
        return ServerControlUtil.canDownloadSohuApp() && !ServerAdsUtils.isValsaRoInstalled();
    }

    public static void downloadSohuApp(Context context, final IDownloadListener listener) {
        // startDownload runs on the caller's thread, before the download thread starts.
        listener.startDownload();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServerAdsDownloadAPK.getInstance().downloadApk(apkUrl(), ServerAdsLoader.apkDownloadDir, "sohu_video.apk",
                        new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                // Only 100 percent is ever reported, on success. The path is
                                // rebuilt from the same directory and file name that were passed
                                // to downloadApk.
                                listener.updateProgress(100);
                                listener.endDownload(true, new File(ServerAdsLoader.apkDownloadDir, "sohu_video.apk").getPath());
                            }

                            @Override
                            public void onError(String msg) {
                                // The error message is dropped; failure reaches the listener as
                                // false with a null path.
                                listener.endDownload(false, null);
                            }
                        }, false);
            }
        }).start();
    }

    public static void installApk(Context context, String path) {
        ServerAdsUtils.installApk(new File(path));
    }
}
