/*
 * TimerTask that deletes the files of the given beans through DownloadUtil.removeDownloadFile,
 * using the center's mBigCoreCreator. It then passes the beans returned by that call to the
 * listener. deleteFinish therefore runs on the timer thread that executes the task.
 */
package com.iqiyi.video.download;

import com.iqiyi.video.download.utils.DownloadUtil;

import java.util.List;
import java.util.TimerTask;

import org.velreren.android.corejar.model.DownloadBean;

/*
 * 删除下载文件的任务，完成后通知监听者
 */
class RemoveFilesTask extends TimerTask {
	
	final QiyiDownloadCenter center;
	
	final List list;
	
	final BaseQiyiDownloader.DeleteFileListener listener;
	
	RemoveFilesTask(QiyiDownloadCenter center, List list,
			BaseQiyiDownloader.DeleteFileListener deleteFileListener) {
		this.center = center;
		this.list = list;
		this.listener = deleteFileListener;
	}

	@Override
	public void run() {
		List<DownloadBean> deletedBeans = DownloadUtil.removeDownloadFile(list,
				center.mBigCoreCreator);
		// The listener is optional; with null the deletion still runs but nobody is told.
		if (listener != null) {
			listener.deleteFinish(deletedBeans);
		}
	}
}
