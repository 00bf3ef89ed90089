/*
 * Saves or updates one FavorObject through DataBaseFactory.mFavorOp.saveOrUpdate and stores the
 * returned value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveFavor extends AbstractTask {
	private FavorObject mFavorObject;
	
	public DBTaskSaveFavor(FavorObject fObj, AbstractTask.CallBack callBack) {
		super(callBack);
		mFavorObject = fObj;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mFavorOp.saveOrUpdate(mFavorObject);
	}
}
