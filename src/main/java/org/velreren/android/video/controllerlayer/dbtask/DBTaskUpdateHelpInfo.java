/*
 * Updates the stored help and about text through DataBaseFactory.mObjectOp.updateHelpInfo and
 * keeps the returned value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskUpdateHelpInfo extends AbstractTask {
	private String mHelpAndAboutInfo;
	
	public DBTaskUpdateHelpInfo(String ha, AbstractTask.CallBack callBack) {
		super(callBack);
		mHelpAndAboutInfo = ha;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.updateHelpInfo(mHelpAndAboutInfo);
	}
}
