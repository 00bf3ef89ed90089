/*
 * Fetches tv data for an album id and an int order through the two-argument
 * DataBaseFactory.mTvOp.getTvByAlbumId, storing the result in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetTV extends AbstractTask {
	private String mAlbumId;
	private int mOrder;
	
	public DBTaskGetTV(String albumId, int order, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = albumId;
		mOrder = order;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mTvOp.getTvByAlbumId(mAlbumId, mOrder);
	}
}
