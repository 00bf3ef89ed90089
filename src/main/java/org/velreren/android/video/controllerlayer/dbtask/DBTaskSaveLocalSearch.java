/*
 * Saves or updates one search string through DataBaseFactory.mLSOp.saveOrUpdate and keeps the
 * returned value in mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveLocalSearch extends AbstractTask {
	private String mContent;
	
	public DBTaskSaveLocalSearch(String content, AbstractTask.CallBack callBack) {
		super(callBack);
		mContent = content;
	}
	
	@Override
	protected void doInBackground() {
		mResponseData = DataBaseFactory.mLSOp.saveOrUpdate(mContent);
	}
}
