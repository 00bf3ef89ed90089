/*
 * Loads tv records through DataBaseFactory.mTvOp, either by album id alone or, given a tv id, via
 * getTvByTvIdAndAlbumId with a next flag and an array of wanted fields.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetTVList extends AbstractTask {
	private String mAlbumId;
	private String mTvId = "-1";
	private boolean mNext;
	private String[] mNeedFields;
	
	private final static String DEFAULT_TV_ID = "-1";
	
	public DBTaskGetTVList(String albumId, String tvId, boolean next, String[] needFieldArray, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
		mTvId = tvId;
		mNext = next;
		mNeedFields = needFieldArray;
	}
	
	/**
	 * Leaves mTvId at "-1", so doInBackground takes the album-only branch; mNext stays false and
	 * mNeedFields null.
	 */
	public DBTaskGetTVList(String albumId, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
	}
	
	@Override
	protected void doInBackground() {
		if (DEFAULT_TV_ID.equals(mTvId)) {
			mResponseData = DataBaseFactory.mTvOp.getTvByAlbumId(mAlbumId);
		} else {
			mResponseData = DataBaseFactory.mTvOp.getTvByTvIdAndAlbumId(mTvId, mAlbumId, mNext, mNeedFields);
		}
	}
}
