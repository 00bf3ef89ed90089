/*
 * Delivers download progress to the task's listener on the looper passed in: for messages whose
 * what is 111222333 it reads the task's progress field at handling time and passes it on.
 */
package com.oppo.upgrade.check;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*package*/ final class ProgressHandler extends Handler {
    final UpgradeDownloadTask downloadTask;

    /*package*/ ProgressHandler(UpgradeDownloadTask downloadtask ,Looper looper) {
        super(looper);
        this.downloadTask = downloadtask ;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 111222333:{
                // Nothing is reported when the task has no listener.
                if (null != downloadTask.listener) {
                    downloadTask.listener.updateDownloadProgress(downloadTask.progress);
                }
                break;
            }
            default:
                break;
        }
    }
}
