/*
 * Fetches favorites whose status equals the given int through
 * DataBaseFactory.mFavorOp.getFavorsByStatus and stores the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetFavorsByStatus extends AbstractTask {
	private int status;

	public DBTaskGetFavorsByStatus(int status, AbstractTask.CallBack callBack) {
		super(callBack);
		this.status = status;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mFavorOp.getFavorsByStatus(status);
	}
}
