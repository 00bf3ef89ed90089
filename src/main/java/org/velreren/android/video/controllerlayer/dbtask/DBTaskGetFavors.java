/*
 * Looks up favorites for an album, optionally narrowed to one tv id, by calling
 * DataBaseFactory.mFavorOp and storing what it returns in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetFavors extends AbstractTask {
	private String mAlbumId;
	private String mTvId = "-1";
	/**
	 * Sentinel meaning no tv id; the album-only constructor leaves mTvId at this value, so the
	 * one-argument getFavors runs.
	 */
	private final static String DEFAULT = "-1";


	public DBTaskGetFavors(String album_id, String tv_id, AbstractTask.CallBack callBack) {
	    super(callBack);
	    mAlbumId = album_id;
	    mTvId = tv_id;
	}

	public DBTaskGetFavors(String album_id, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = album_id;
	}
	
	@Override
	protected void doInBackground() {
		if (DEFAULT.equals(mTvId)) {
		    mResponseData = DataBaseFactory.mFavorOp.getFavors(mAlbumId);
		} else {
		    mResponseData = DataBaseFactory.mFavorOp.getFavors(mAlbumId, mTvId);
		}
	}
}
