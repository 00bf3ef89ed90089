/*
 * Background task that fetches one album by id. It passes the requested field names and the flag
 * for other data straight to the album operator and returns the result.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetAlbum extends AbstractTask {

	private String mAlbumId;
	private String[] mNeedFieldArray;
	private boolean mNeedOther;

	public DBTaskGetAlbum(String id, String[] args, boolean hasOther, CallBack callBack) {
		super(callBack);
		mAlbumId = id;
		mNeedFieldArray = args;
		mNeedOther = hasOther;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mAlbumOp.get_A(mAlbumId, mNeedFieldArray, mNeedOther);
	}

}
