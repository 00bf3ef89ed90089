/*
 * Handles the confirm click of a dialog that offers a new cache path, with a checkbox. When
 * checked, it moves every unfinished download to cachePath and flips the global
 * isLocalOfflineDownloadDir flag. When unchecked, it moves only the given download. Both paths
 * then pass the download to controller.checkNetBeforeDownload.
 */
package com.iqiyi.video.download.controller;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.QyBuilder;
import org.velreren.basecore.utils.NetworkStatus;

class CheckboxDownloadConfirmListener implements DialogInterface.OnClickListener {
    private final DownloadControllerExt controller;
    private final QyBuilder.OnCheckedChangeListenerLocal checkedChangeListener;
    private final String cachePath;
    private final DownloadObject downloadObject;
    private final NetworkStatus networkStatus;
    private final Activity activity;

    CheckboxDownloadConfirmListener(DownloadControllerExt controller,
                                    QyBuilder.OnCheckedChangeListenerLocal checkedChangeListener,
                                    String cachePath, DownloadObject downloadObject, NetworkStatus networkStatus,
                                    Activity activity) {
        this.controller = controller;
        this.checkedChangeListener = checkedChangeListener;
        this.cachePath = cachePath;
        this.downloadObject = downloadObject;
        this.networkStatus = networkStatus;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (checkedChangeListener.isChecked) {
            // 勾选后所有未完成的任务都改用新的缓存路径
            List<DownloadObject> unFinishedDownloadList = controller.getUnFinishedDownloadList();
            // Ids are collected even when mDownloader is null. An empty unfinished list gives an
            // empty id list, which is still passed to updateDownloadTasks.
            List<String> ids = new ArrayList<>();
            for (DownloadObject dObject : unFinishedDownloadList) {
                ids.add(dObject.getId());
            }
            if (controller.mDownloader != null) {
                controller.mDownloader.updateDownloadTasks(ids, 1, cachePath);
            }
            // Toggles rather than sets the flag, so it flips on each checked confirm: false
            // becomes true, and a second checked confirm returns it to false.
            QYVideoLib.isLocalOfflineDownloadDir = !QYVideoLib.isLocalOfflineDownloadDir;
            AppLog.log("DownloadControllerExt",
                    "checkbox已勾选，改变缓存路径设置: isLocalOfflineDownloadDir=" + QYVideoLib.isLocalOfflineDownloadDir);
            if (controller.mDownloadUIRefreshHandler != null) {
                AppLog.log("DownloadControllerExt", "改变缓存路径设置，刷新UI");
                // Message 12 is sent only after the flag has changed, so the UI handler runs after
                // the new value is in place.
                controller.mDownloadUIRefreshHandler.sendEmptyMessage(12);
            }
        } else {
            AppLog.log("DownloadControllerExt", "checkbox没勾选!");
            if (controller.mDownloader != null) {
                // Unchecked branch: only this download's id is updated, and the global flag is
                // left as it was.
                List<String> ids = new ArrayList<>();
                ids.add(downloadObject.getId());
                controller.mDownloader.updateDownloadTasks(ids, 1, cachePath);
            }
        }
        // Runs in both branches, after the path update call, so the network check and start come
        // after the cache path change.
        controller.checkNetBeforeDownload(networkStatus, activity, downloadObject);
    }
}
