/*
 * Base class for the background request tasks in this package. It holds the state that each
 * subclass's process fills in: category, context, params and request method. After the parent's
 * own post-execute handling, it marks the request DONE.
 */
package org.velreren.android.corejar.thread.hessiantask;

import android.content.Context;

import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;
import org.velreren.android.corejar.thread.AbstactDataAsyncTask;
import org.velreren.android.corejar.thread.IDataTask;

public abstract class AbstactHessianTask extends AbstactDataAsyncTask {

	/**
	 * Public so that callers can set it before execution. GetTop passes it into URL building, and
	 * GetViewObject uses it to force request method 1.
	 */
	public boolean ifForceWholePocket;

	protected Byte requestMethod;

	protected Category mCategory;

	protected Context mActivity;

	protected Object[] params;

	public AbstactHessianTask(int mMethod, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		super(mMethod, mNotifyRequestKey, mAbsOnAnyTimeCallBack);

	}

	@Override
	protected void onPostExecute(Object result) {
		// The parent handles the result first, and only then is the DONE status sent for
		// mNotifyRequestKey.
		super.onPostExecute(result);
		notifyRequestStatusChanged(SyncRequestManager.R_STATUS.DONE);
	}

}
