/*
 * Fetches the local RC data for an album id and a uid through
 * DataBaseFactory.mRCOp.getLocalRCByAlbumID, passing both strings unchanged, and stores the result
 * in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetRCByAlbumId extends AbstractTask {
	private String mAlbumId;
	private String uid;
	
	public DBTaskGetRCByAlbumId(String mAlbumId, String uid,
			CallBack callBack) {
		super(callBack);
		this.mAlbumId = mAlbumId;
		this.uid = uid;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mRCOp.getLocalRCByAlbumID(mAlbumId,uid);
	}
}
