/*
 * Writes a pre-load sort string through DataBaseFactory.mObjectOp.addAndUpdatePreLoadSort; nothing
 * is assigned to mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSavePreLoadSort extends AbstractTask {
	private String mBefore;
	
	public DBTaskSavePreLoadSort(String before, AbstractTask.CallBack callBack) {
		super(callBack);
		mBefore = before;
	}
	
	@Override
	protected void doInBackground() {
		DataBaseFactory.mObjectOp.addAndUpdatePreLoadSort(mBefore);
	}
}
