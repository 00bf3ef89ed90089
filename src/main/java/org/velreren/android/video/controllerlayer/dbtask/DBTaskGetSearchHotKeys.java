/*
 * Reads the search hot keys through DataBaseFactory.mObjectOp inside an AbstractTask and stores
 * them in the inherited mResponseData field.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetSearchHotKeys extends AbstractTask {

	public DBTaskGetSearchHotKeys(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.getSearchHotKeys();
	}
}
