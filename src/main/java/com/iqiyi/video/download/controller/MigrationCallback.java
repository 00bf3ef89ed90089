/*
 * Runs when the migration database task calls back, ignoring code and obj. It sets
 * IS_FIRST_TIME_PPS_MERGE to false, clears isLoadingPpsOldData, calls
 * requestReloadAdditionalDObjects and shows a toast.
 */
package com.iqiyi.video.download.controller;

import org.velreren.android.corejar.deliver.check.DeliverCheck;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

class MigrationCallback implements AbstractTask.CallBack {
    private final DbSaveDownloadHandler handler;

    MigrationCallback(DbSaveDownloadHandler handler) {
        this.handler = handler;
    }

    public void callBack(int code, Object obj) {
        AppLog.log("DownloadControllerExt", "成功迁移，记下变量，下次不再迁移！");
        PrefsStore.setBoolean(handler.controller.mContext, "IS_FIRST_TIME_PPS_MERGE", false);
        handler.controller.isLoadingPpsOldData = false;
        handler.controller.requestReloadAdditionalDObjects();
        DeliverCheck.showToast(handler.controller.mContext, "离线数据迁移成功!");
    }
}
