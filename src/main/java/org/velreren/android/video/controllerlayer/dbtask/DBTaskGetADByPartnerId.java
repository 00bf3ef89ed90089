/*
 * Background task that loads locally stored ADs for the given partner id and hands them to the
 * callback as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetADByPartnerId extends AbstractTask {

	private int partner_id;

	public DBTaskGetADByPartnerId(int partner_id, CallBack callBack) {
		super(callBack);
		this.partner_id = partner_id;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mADoP.getLocalAD(partner_id);
	}
}
