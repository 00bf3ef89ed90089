/*
 * Background task that saves a hot-key object through the shared ObjectStore and keeps its result
 * as the task's response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskUpdateSearchHotKeys extends AbstractTask {
	private Object mHotKeys;

	public DBTaskUpdateSearchHotKeys(Object _hotKeys, CallBack _callback) {
		super(_callback);
		mHotKeys = _hotKeys;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mObjectOp.updateSearchHotKeys(mHotKeys);
	}

}
