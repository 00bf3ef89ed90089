/*
 * Background task that deletes favorites and stores the operator's result as response data. The
 * two-argument constructor leaves the tv id at the "-1" sentinel, which deletes by album id alone.
 * Any other tv id deletes by the album and tv id pair.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteFavor extends AbstractTask {
	private static final String DEFAULT = "-1";
	private String mAlbumId;
	private String mTvId = DEFAULT;

	public DBTaskDeleteFavor(String albumid, String tvid, CallBack callBack) {
		super(callBack);
		mAlbumId = albumid;
		mTvId = tvid;
	}

	public DBTaskDeleteFavor(String albumid, CallBack callBack) {
		super(callBack);
		mAlbumId = albumid;
	}

	@Override
	protected void doInBackground() {
		if (mTvId.equals(DEFAULT))
			mResponseData = DataBaseFactory.mFavorOp.deleteFavorByAlbumId(mAlbumId);
		else
			mResponseData = DataBaseFactory.mFavorOp.deleteFavorByAlbumId(mAlbumId, mTvId);
	}

}
