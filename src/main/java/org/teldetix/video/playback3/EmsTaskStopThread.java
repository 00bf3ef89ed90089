/*
 * Background thread that stops a native VOD task by its id. It then calls onQuitPlay on the owner
 * only if isStopRequested is set at that moment, and finally clears the owner's isStopping flag.
 */
package org.teldetix.video.playback3;

import org.velreren.android.corejar.debug.AppLog;

import tv.pps.jnimodule.localserver.EmsVodInterface;

class EmsTaskStopThread extends Thread {
    final PlayControlLogic owner;
    final int taskId;

    EmsTaskStopThread(PlayControlLogic owner, int taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        AppLog.c("qiyippsplay", "stopPPSPlayer >> nativeStopEmsVodTask 关闭   taskId = " + taskId);
        EmsVodInterface.getInstance().nativeStopEmsVodTask(taskId);

        if (owner.isStopRequested) {
            AppLog.c("qiyippsplay", "stopPPSPlayer >> 在子线程里面通知关闭  ");
            owner.onQuitPlay();
        }

        owner.isStopping = false;
    }
}
