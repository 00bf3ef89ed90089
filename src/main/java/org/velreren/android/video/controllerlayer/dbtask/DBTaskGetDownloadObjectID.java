/*
 * Background task that asks the download operator for the item id matching an album and tv id pair
 * and returns it as response data.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetDownloadObjectID extends AbstractTask {

	private String mAlbumId;
	private String mTvId;

	public DBTaskGetDownloadObjectID(String albumid, String tvid, CallBack callBack) {
		super(callBack);
		mAlbumId = albumid;
		mTvId = tvid;
	}

	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mDownloadOp.getItemIdByAlbumIdAndTvId(mAlbumId, mTvId);
	}
}
