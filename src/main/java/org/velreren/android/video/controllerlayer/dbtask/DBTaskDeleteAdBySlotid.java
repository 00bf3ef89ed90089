/*
 * Background queue task that deletes stored ADs for one slot id through the shared AD operator. It
 * sets no response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteAdBySlotid extends AbstractTask {
	
	int mslotid;
	
	public DBTaskDeleteAdBySlotid(int slotid, CallBack callBack) {
		super(callBack);
		this.mslotid = slotid;
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mADoP.deleteADBySloatid(mslotid);
	}

}
