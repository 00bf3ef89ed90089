/*
 * Builds a local view object for a category and an int flag through
 * ViewObjectFactory.getLocalViewObject, passing null as its first argument, and stores it in
 * mResponseData.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.factory.ViewObjectFactory;

public class DBTaskGetViewObject extends AbstractTask {
	private Category mCategory;
	private int otherFlag ;

	public DBTaskGetViewObject(Category mCategory, int otherFlag, AbstractTask.CallBack callBack) {
		super(callBack);
		this.mCategory = mCategory;
		this.otherFlag = otherFlag ;
	}
	@Override
	protected void doInBackground() {
		mResponseData = ViewObjectFactory.getLocalViewObject(null, mCategory,otherFlag);
		// Set only after the lookup returns, whatever data it produced.
		mResponseCode = 200;
	}
}
