/*
 * Deletion of stored download beans as a queued background task: the constructor keeps the list
 * and callback, and doInBackground hands that list to the bean database operation and keeps its
 * result as response data.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/**
 * Removes download tasks from storage.
 */
public class DBTaskDeleteDownloadBean extends AbstractTask {

	private final List<DownloadBean> mBeans;

	public DBTaskDeleteDownloadBean(List<DownloadBean> beans, CallBack callBack) {
		super(callBack);
		mBeans = beans;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadBeanOp.deleteDownloadBeans(mBeans);
	}
}
