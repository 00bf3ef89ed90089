/*
 * Passes a list of _C values to DataBaseFactory.mObjectOp.addAndUpdateCategoryInfo to add or
 * update category info; mResponseData is not assigned.
 */
package org.velreren.android.video.controllerlayer.dbtask;

import hessian._C;

import java.util.List;

import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;

public class DBTaskSaveCategoryInfo extends AbstractTask {
	private List<_C> mCategorys;
	
	public DBTaskSaveCategoryInfo(List<_C> categorys, AbstractTask.CallBack callBack) {
		super(callBack);
		mCategorys = categorys;
	}
	
	@Override
	protected void doInBackground() {
		DataBaseFactory.mObjectOp.addAndUpdateCategoryInfo(mCategorys);
	}
}
