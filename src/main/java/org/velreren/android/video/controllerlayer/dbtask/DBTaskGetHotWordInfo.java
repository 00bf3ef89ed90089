/*
 * Reads the stored hot word info via DataBaseFactory.mObjectOp.getHotWordInfo into mResponseData;
 * no input besides the callback is needed.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetHotWordInfo extends AbstractTask {
	
	public DBTaskGetHotWordInfo(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.getHotWordInfo();
	}
}
