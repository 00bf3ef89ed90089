/*
 * Queued background task that writes the beans through the bean operation's update call and keeps
 * its result as response data; the list is held by reference, so changes made to it before the
 * task runs are written too.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/**
 * Stores the new state of download tasks that are stored already.
 */
public class DBTaskUpdateDownloadBean extends AbstractTask {

	private final List<DownloadBean> mBeans;

	public DBTaskUpdateDownloadBean(List<DownloadBean> beans, CallBack callBack) {
		super(callBack);
		mBeans = beans;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadBeanOp.updateDownloadBeans(mBeans);
	}
}
