package com.iqiyi.video.download.utils;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;

/**
 * Download statistics (added, finished, failed, deleted unfinished, QoS errors). There is no
 * statistics server here, so each one is written to the log.
 */
public class DownloadDeliver {
    private static final String TAG = "DownloadDeliver";

    public static void deliverAdd(Context context, DownloadObject object) {
        AppLog.log(TAG, "add " + object.getId());
    }

    public static void deliverFinished(Context context, DownloadObject object) {
        AppLog.log(TAG, "finished " + object.getId() + " in " + object.downloadTime + "ms");
    }

    public static void deliverError(Context context, DownloadObject object) {
        AppLog.log(TAG, "error " + object.getId() + " code " + object.errorCode);
    }

    public static void deliverUnfinishedDelete(Context context, DownloadObject object) {
        AppLog.log(TAG, "unfinished deleted " + object.getId());
    }

    public static void deliverQosDownload(Context context, String errorCode) {
        AppLog.log(TAG, "qos " + errorCode);
    }
}
