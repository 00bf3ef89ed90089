/*
 * Loads stored help info via DataBaseFactory.mObjectOp.getHelpInfo into mResponseData; it takes no
 * input but the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetHelpInfo extends AbstractTask {

	public DBTaskGetHelpInfo(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.getHelpInfo();
	}
}
