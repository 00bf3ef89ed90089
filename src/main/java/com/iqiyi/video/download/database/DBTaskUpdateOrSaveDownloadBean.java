/*
 * Queued background task that passes the beans to updateOrSaveDownloadBeans and keeps that call's
 * result as response data. Unlike the delete and update tasks, its constructor takes the callback
 * first and the list second.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/**
 * Stores the download tasks, adding those not stored yet.
 */
public class DBTaskUpdateOrSaveDownloadBean extends AbstractTask {

	private final List<DownloadBean> mBeans;

	public DBTaskUpdateOrSaveDownloadBean(CallBack callBack, List<DownloadBean> beans) {
		super(callBack);
		mBeans = beans;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadBeanOp.updateOrSaveDownloadBeans(mBeans);
	}
}
