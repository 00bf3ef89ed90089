/*
 * Background task that looks up downloads and returns the result. When given only an album id, the
 * tv id stays at the "-1" sentinel and the query runs by album id. Otherwise the album and tv id
 * pair selects the lookup.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetDowloadObject extends AbstractTask {
	private static final int UNKOWN = -1;
	private String mAlbumId;
	private String mTvId = UNKOWN + "";

	public DBTaskGetDowloadObject(String albumId, String tvid, CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
		mTvId = tvid;
	}

	public DBTaskGetDowloadObject(String albumId, CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
	}

	@Override
	protected void doInBackground() {
		if (mTvId.equals(UNKOWN + ""))
			mResponseData = DataBaseFactory.mDownloadOp.getDownloadAlbumid(mAlbumId);
		else
			mResponseData = DataBaseFactory.mDownloadOp.getDownloadObjectByAlbumIdAndTvId(mAlbumId, mTvId);
	}

}
