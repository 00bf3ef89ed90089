/*
 * Background queue task that saves the given AD list through the shared AD operator. It sets no
 * response data for the callback.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskAddADList extends AbstractTask {

	List<AD> mList;

	public DBTaskAddADList(List<AD> list, CallBack callBack) {
		super(callBack);
		mList = list;
	}

	@Override
	protected void doInBackground() {
		DataBaseFactory.mADoP.real2SaveADList(mList);
	}

}
