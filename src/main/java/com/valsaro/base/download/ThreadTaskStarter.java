/*
 * Saves each task by starting a new thread that runs StartTaskRunnable, so save returns without
 * waiting.
 */
package com.valsaro.base.download;

class ThreadTaskStarter implements TaskInfoPersister {
    final DownloadHelper helper;

	ThreadTaskStarter(DownloadHelper helper) {
        this.helper = helper;
	}

	@Override
	public void save(DownloadTaskInfo taskInfo) {
		new Thread(new StartTaskRunnable(this, taskInfo)).start();
	}

}
