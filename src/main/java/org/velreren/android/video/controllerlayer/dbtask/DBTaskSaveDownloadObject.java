/*
 * Adds one download record for the given DownloadObject through
 * DataBaseFactory.mDownloadOp.addDownloadRecordByOne and keeps its return value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveDownloadObject extends AbstractTask {
	private DownloadObject mDObj;
	
	public DBTaskSaveDownloadObject(DownloadObject dObj, AbstractTask.CallBack callBack) {
		super(callBack);
		mDObj = dObj;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadOp.addDownloadRecordByOne(mDObj);
	}
}
