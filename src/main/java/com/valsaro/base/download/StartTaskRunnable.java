/*
 * Writes one task's info through the helper's mDownloadAccess.updateTask when run, on whatever
 * thread executes it.
 */
package com.valsaro.base.download;

class StartTaskRunnable implements Runnable {
	final ThreadTaskStarter starter;
	final DownloadTaskInfo taskInfo;

	StartTaskRunnable(ThreadTaskStarter starter, DownloadTaskInfo taskInfo) {
        this.starter = starter;
        this.taskInfo = taskInfo;
	}

	@Override
	public void run() {
        starter.helper.mDownloadAccess.updateTask(taskInfo);
	}
}
