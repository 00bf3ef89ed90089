package com.iqiyi.video.download.database;


import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/**
 * Reads every stored download task (the callback gets a List of DownloadBean).
 */
public class DBTaskGetDownloadBean extends AbstractTask {

	public DBTaskGetDownloadBean(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadBeanOp.getDownloadBeans();
	}
}
