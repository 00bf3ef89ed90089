/*
 * Background task that runs the same download operator query as the plain download-list task and
 * returns the download objects as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetDownloadListformini extends AbstractTask {

	public DBTaskGetDownloadListformini(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData =DataBaseFactory.mDownloadOp.getDownloadObjects();
	}
}
