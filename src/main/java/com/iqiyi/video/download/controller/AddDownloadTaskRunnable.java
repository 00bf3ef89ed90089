/*
 * Runs controller.addDownloadTaskFor_B on whichever thread executes it. If a callback was given,
 * it then hands the returned list to DownloadCallbackRunnable on the activity's UI thread.
 */
package com.iqiyi.video.download.controller;

import android.app.Activity;

import java.util.List;

import org.velreren.android.corejar.model.DownloadObject;

class AddDownloadTaskRunnable implements Runnable {
    private final DownloadControllerExt controller;
    private final Activity activity;
    private final List taskList;
    private final int flag;
    /**
     * Package-private so DownloadCallbackRunnable can read it through this task.
     */
    final DownloadControllerExt.addDownloadTaskAsycCallback callback;

    AddDownloadTaskRunnable(DownloadControllerExt controller, Activity activity, List taskList, int flag, DownloadControllerExt.addDownloadTaskAsycCallback callback) {
        this.controller = controller;
        this.activity = activity;
        this.taskList = taskList;
        this.flag = flag;
        this.callback = callback;
    }

    public void run() {
        final List<DownloadObject> rt = controller.addDownloadTaskFor_B(activity, taskList, flag);
        // With no callback the result is dropped, and the activity is only touched on this path.
        if (callback != null) {
            activity.runOnUiThread(new DownloadCallbackRunnable(this, rt));
        }
    }
}
