/*
 * Queued background task that writes DownloadObject records through the download-record operation
 * (mDownloadOp), not the bean operation the other database tasks use.
 */
package com.iqiyi.video.download.database;

import java.util.List;

import org.velreren.android.corejar.database.DataBaseFactory;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

/**
 * Stores the app's download records (DownloadObject), adding those not stored yet.
 */
public class DBTaskUpdateOrSaveDownloadList extends AbstractTask {

	private final List<DownloadObject> mObjects;

	public DBTaskUpdateOrSaveDownloadList(CallBack callBack, List<DownloadObject> objects) {
		super(callBack);
		mObjects = objects;
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mDownloadOp.updateOrAddDownloadRecords(mObjects);
		// The record call's return value is dropped; the response data is the very list that was
		// passed in, not a database result.
		mResponseData = mObjects;
	}
}
