/*
 * Background task that deletes a like record by id and returns the operator's result. The
 * callback-only constructor leaves the id at 0, so 0 is the id passed to the operator.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteLikeRecord extends AbstractTask {

	private int mAlbumId;

	public DBTaskDeleteLikeRecord(int id, CallBack callBack) {
		super(callBack);
		mAlbumId = id;
	}

	public DBTaskDeleteLikeRecord(CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mLikeOp.deleteLikeRecordById(mAlbumId);
	}

}
