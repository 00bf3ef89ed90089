/*
 * Reads the stored pre-load sort value via DataBaseFactory.mObjectOp.getPreLoadSort into
 * mResponseData; only a callback is supplied.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetPreLoadSort extends AbstractTask {

	public DBTaskGetPreLoadSort(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.getPreLoadSort();
	}
}
