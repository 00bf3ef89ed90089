/*
 * Loads the locally stored liked items through DataBaseFactory.mLikeOp.getLocalLikeViewObject and
 * stores them in mResponseData; the query takes no arguments.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskGetLikeList extends AbstractTask {
	private int mAlbumId;
	private String[] mNeedFieldArray; //need return filed
	
	public DBTaskGetLikeList(int id, String[] needFieldArray, AbstractTask.CallBack callBack) {
		super(callBack);
		mAlbumId = id;
		mNeedFieldArray = needFieldArray;
	}
	
	/**
	 * Leaves mAlbumId at 0 and mNeedFieldArray null.
	 */
	public DBTaskGetLikeList(AbstractTask.CallBack callBack) {
		super(callBack);
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mLikeOp.getLocalLikeViewObject();
	}
}
