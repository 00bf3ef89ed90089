/*
 * Loads the locally stored RC records via DataBaseFactory.mRCOp.loadAll into mResponseData; only a
 * callback is supplied.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetLocalRC extends AbstractTask {

	public DBTaskGetLocalRC(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mRCOp.loadAll();
	}
}
