/*
 * Handles messages on the given looper. On the first message handled while mRequestController
 * exists, it queues a database save of taskList with a MigrationCallback. Later messages do
 * nothing.
 */
package com.iqiyi.video.download.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.download.database.DBTaskUpdateOrSaveDownloadList;

import java.util.List;

class DbSaveDownloadHandler extends Handler {
    private boolean migrated = false;
    final DownloadControllerExt controller;
    private final List taskList;

    DbSaveDownloadHandler(DownloadControllerExt controller, Looper looper, List taskList) {
        super(looper);
        this.controller = controller;
        this.taskList = taskList;
    }

    public void handleMessage(Message message) {
        // If mRequestController is null, migrated stays false, so the next message tries again.
        if (!migrated && controller.mRequestController != null) {
            controller.mRequestController.addDBTask(new DBTaskUpdateOrSaveDownloadList(new MigrationCallback(this), taskList));
            migrated = true;
        }
    }
}
