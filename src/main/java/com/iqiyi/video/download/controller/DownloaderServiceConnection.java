/*
 * Connects the controller to the downloader service. On connect it stores the binder as
 * mDownloader, calls init, registers a DownloadControllerListener and then calls load(false). On
 * disconnect it drops both references and empties the download list, then notifies the logic
 * handler and, if present, the UI handler.
 */
package com.iqiyi.video.download.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.notification.DownloadNotificationExt;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.log.AppLog;

class DownloaderServiceConnection implements ServiceConnection {
    private final DownloadControllerExt controller;
    private final Context context;

    DownloaderServiceConnection(DownloadControllerExt controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLog.log("DownloadControllerExt", "onServiceConnected()!");
        // A direct cast, so the binder must itself be an IQiyiDownloader object, which means the
        // service runs in this process. A null binder stays null and is rejected below.
        IQiyiDownloader s = (IQiyiDownloader) service;
        if (s == null) {
            AppLog.log("DownloadControllerExt", "绑定时无法获取IQiyiDownloader实例!");
            return;
        }
        controller.mDownloader = s;
        Map<String, Object> para = new HashMap<>();
        // Notification data is added only when isFromSDK is false; otherwise init receives an
        // empty map.
        if (!controller.isFromSDK) {
            para.put("notification", DownloadNotificationExt.getInstance(context).getForegroundNotification());
            para.put("notificationId", Integer.valueOf(DownloadNotificationExt.getInstance(context).getForegroundNotificationId()));
        }
        controller.mDownloader.init(para);
        controller.mDownloaderListener = new DownloadControllerListener(controller);
        controller.mDownloader.registerListener(controller.mDownloaderListener);
        // load is called last, after init and listener registration, so the listener is already in
        // place for anything load reports.
        controller.mDownloader.load(false);
    }

    public void onServiceDisconnected(ComponentName arg0) {
        AppLog.log("DownloadControllerExt", "onServiceConnected()!");
        controller.mConnection = null;
        controller.mDownloader = null;
        // The list is cleared before message 0 is sent, so the logic handler sees an empty
        // mDownloadList.
        controller.mDownloadList.clear();
        controller.mDownloadLogicHandler.sendEmptyMessage(0);
        if (controller.mDownloadUIRefreshHandler != null) {
            controller.mDownloadUIRefreshHandler.sendEmptyMessage(11);
        }
    }
}
