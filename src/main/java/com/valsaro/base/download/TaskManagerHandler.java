/*
 * Android Handler that turns the codes tasks post into TaskManager calls on its Looper thread: 1
 * is failure, 2 progress, 3 completion, 4 a pause report, and 5 and 6 a stop for pause or delete.
 */
package com.valsaro.base.download;

import android.os.Handler;
import android.os.Message;

class TaskManagerHandler extends Handler {
    final TaskManager manager;

    TaskManagerHandler(TaskManager manager) {
        // The no-argument Handler constructor binds to the current thread's Looper and throws if
        // that thread has none.
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DownloadTask4 task = (DownloadTask4) msg.obj;
        switch (msg.what) {
            case 1:
                manager.onTaskFailed(task);
                break;
            case 2:
                manager.onTaskProgress(task);
                break;
            case 3:
                manager.completeTask(task);
                break;
            case 4:
                manager.onTaskPaused(task);
                break;
            case 5:
                manager.stopTask(task, TaskManager.REASON_PAUSE);
                break;
            case 6:
                manager.stopTask(task, TaskManager.REASON_DELETE);
                break;
            default:
                break;
        }
    }
}
