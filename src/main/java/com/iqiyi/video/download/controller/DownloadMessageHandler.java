/*
 * Dispatches controller work by message.what. Code 0 rebuilds the PlayerDataCache download map
 * from mDownloadList, and 1 caches one DownloadObject. Code 2 forwards a task list to mDownloader,
 * 3 replaces and sorts mDownloadList, and 4 runs checkAndDownload. Other codes are ignored.
 */
package com.iqiyi.video.download.controller;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;

class DownloadMessageHandler extends Handler {
    private final DownloadControllerExt controller;

    /**
     * The implicit no-argument Handler constructor binds to the looper of the thread that creates
     * this handler, so every case runs on that thread.
     */
    DownloadMessageHandler(DownloadControllerExt controller) {
        this.controller = controller;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                LinkedHashMap<String, Object> downloadMap = new LinkedHashMap<>();
                for (DownloadObject dObject : controller.mDownloadList) {
                    // Keys take the form albumId~tvId: album 100 with tv 200 gives 100~200. A
                    // later duplicate key replaces the value but keeps its first insertion
                    // position.
                    downloadMap.put(dObject.getAlbumId() + "~" + dObject.getTVId(), dObject);
                }
                PlayerDataCache.getInstance().setDownloadMap(downloadMap);
                return;
            case 1:
                DownloadObject dObject2 = (DownloadObject) message.obj;
                PlayerDataCache.getInstance().putItem("DOWNLOAD", dObject2.getAlbumId() + "~" + dObject2.getTVId(), dObject2);
                return;
            case 2:
                if (controller.mDownloader != null) {
                    // When mDownloader is null the list is not forwarded.
                    controller.mDownloader.addDownloadTasks((List) message.obj);
                    return;
                }
                return;
            case 3:
                try {
                    // The list is assigned before sorting. If the sort throws, mDownloadList still
                    // holds the new, unsorted list, and the exception is printed only in debug
                    // mode.
                    controller.mDownloadList = (List) message.obj;
                    Collections.sort(controller.mDownloadList);
                    return;
                } catch (Exception e) {
                    if (AppLog.isDebug()) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            case 4:
                controller.checkAndDownload((DownloadObject) message.obj, controller.mContext);
                return;
            default:
                return;
        }
    }
}
