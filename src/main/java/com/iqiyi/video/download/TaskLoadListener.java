/*
 * Handles the result of loading tasks from persistence into a BaseQiyiDownloader. On success it
 * resets the task manager and replaces the in-memory data with the loaded list. It then queues
 * executors for tasks still needing work and posts message 1 with a copyAll of the data. On
 * failure, only a non-initial load sets hasLoaded back to false.
 */
package com.iqiyi.video.download;

import android.os.Message;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.model.XTaskBean;

/*
 * 从持久化数据加载任务后，重建任务队列并通知加载完成
 */
class TaskLoadListener 
	implements BaseQiyiDownloader.LoadFromPersistenceListener {
	
	final BaseQiyiDownloader downloader;
	
	final boolean isInitialLoad;
	
	TaskLoadListener(BaseQiyiDownloader baseQiyiDownloader, boolean flag) {
		this.downloader = baseQiyiDownloader;
		this.isInitialLoad = flag;
	}
	
	public void loadFail() {
		// When isInitialLoad is true a failure leaves hasLoaded as it was.
		if (!isInitialLoad)
			downloader.hasLoaded = false;
	}

	public void loadSuccess(List list) {
		// The manager is stopped and reset before the data is replaced and new executors are
		// added, so executors for the previous list do not keep running beside the new ones.
		downloader.mTaskMgr.stopAndReset();
		downloader.mAllDownloadData.clear();
		downloader.mAllDownloadData.addAll(list);
		ArrayList taskList = new ArrayList();
		XTaskBean bean = null;
		XMgrTaskExecutor executor = null;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			bean = (XTaskBean) iterator.next();
			/*跳过已完成和待删除的任务*/
			if (bean.getStatus() != 2 && bean.getNeeddel() != 1) {
				executor = downloader.createTaskExecutors(bean);
				// A null executor leaves the bean in mAllDownloadData but queues no task for it.
				if (executor != null)
					taskList.add(executor);
			}
		}
		downloader.mTaskMgr.addTasks(taskList);
		// Code 1 is the onLoad code in DownloaderEventHandler.
		Message loadMsg = downloader.mHandler.obtainMessage(1);
		loadMsg.obj = downloader.mAllDownloadData.copyAll();
		downloader.mHandler.sendMessage(loadMsg);
	}
}
