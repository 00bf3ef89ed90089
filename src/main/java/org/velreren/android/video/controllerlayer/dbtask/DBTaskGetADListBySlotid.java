/*
 * Background task that loads locally stored ADs for one slot id and returns them to the callback
 * as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetADListBySlotid extends AbstractTask {
	
	int mslotid;
	
	public DBTaskGetADListBySlotid(int slotid, CallBack callBack) {
		super(callBack);
		this.mslotid = slotid;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mADoP.getLocalADBySloatid(mslotid);
	}

}
