/*
 * Turns an asynchronous task result into a LoadFromPersistenceListener call. A missing or empty
 * result becomes loadFail. Otherwise each loaded bean is logged and the whole list goes to
 * loadSuccess.
 */
package com.iqiyi.video.download;

import org.velreren.basecore.utils.StringUtils;

import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/*
 * 加载下载任务的回调，把结果转给持久化加载监听者
 */
class LoadTasksCallBack implements AbstractTask.CallBack { 
	final QiyiDownloadCenter center;
	final BaseQiyiDownloader.LoadFromPersistenceListener listener;
	
	LoadTasksCallBack(QiyiDownloadCenter center,
			BaseQiyiDownloader.LoadFromPersistenceListener listener) {
		this.center = center;
		this.listener = listener;
	}
	
	public void callBack(int type, Object data) {
		List<DownloadBean> list = null;
		// StringUtils.isEmptyArray alone decides the failure path; the type argument is not
		// consulted, and non-empty data is cast straight to a list of DownloadBean.
		if (!StringUtils.isEmptyArray(data)) {
			list = (List<DownloadBean>) data;
		}
		if (list == null) {
			AppLog.print("QiyiDownloadCenter", "loadDownloadBeans() == null,加载失败!");
			listener.loadFail();
		} else {
			AppLog.print("QiyiDownloadCenter", "loadDownloadBeans()!扫描出来的任务个数:"
					+ list.size());
			for (DownloadBean downloadBean : list) {
				AppLog.print("QiyiDownloadCenter", "loadDownloadBeans()!扫描出来的任务:" + downloadBean);
			}
			listener.loadSuccess(list);
		}
	 }
}
