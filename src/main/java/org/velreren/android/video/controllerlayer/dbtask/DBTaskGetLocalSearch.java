/*
 * Reads the saved local search strings via DataBaseFactory.mLSOp.getLocalSearchString into
 * mResponseData; only a callback is supplied.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetLocalSearch extends AbstractTask {

	public DBTaskGetLocalSearch(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mLSOp.getLocalSearchString();
	}
}
