/*
 * Saves or updates one UserInfo through DataBaseFactory.mUserOp.saveOrUpdate and keeps the
 * returned value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveUserInfo extends AbstractTask {
	UserInfo mUserInfo;
	
	public DBTaskSaveUserInfo(UserInfo user, AbstractTask.CallBack callBack) {
		super(callBack);
		mUserInfo = user;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mUserOp.saveOrUpdate(mUserInfo);
	}
}
