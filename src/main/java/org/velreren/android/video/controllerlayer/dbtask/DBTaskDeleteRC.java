/*
 * Background task that deletes RC records for a user. A non-null list takes precedence and is
 * deleted as a batch. Otherwise a tv id other than the "-1" sentinel deletes that single record. A
 * list constructor given null leaves the tv id at "-1", so nothing runs and no response data is
 * set.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskDeleteRC extends AbstractTask {
	private static final String DEFAULT = "-1";
	private String mUid;
	private String mTvId = DEFAULT;
	private List<RC> mList;

	public DBTaskDeleteRC(String uid, String tvid, CallBack callBack) {
		super(callBack);
		mUid = uid;
		mTvId = tvid;
	}

	public DBTaskDeleteRC(String uid, List<RC> rclist, CallBack callBack) {
		super(callBack);
		mList = rclist;
		mUid = uid;
	}

	@Override
	protected void doInBackground() {
		if (mList != null)
			mResponseData = DataBaseFactory.mRCOp.deleteRc(mUid, mList);
		else if (!mTvId.equals(DEFAULT))
			mResponseData = DataBaseFactory.mRCOp.deleteByUser(mUid, mTvId);
	}

}
