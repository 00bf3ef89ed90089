/*
 * Background task that loads the download object list from the download operator as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetDownloadList extends AbstractTask {

	public DBTaskGetDownloadList(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadOp.getDownloadObjects();
	}

}
