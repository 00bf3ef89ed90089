/*
 * Background task that reads stored category info through the object operator and returns it as
 * response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetCategoryInfo extends AbstractTask{
	
	public DBTaskGetCategoryInfo(CallBack callBack) {
		super(callBack);
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.getCategoryInfo();
	}

}
