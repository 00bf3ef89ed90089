package org.velreren.android.corejar.thread;

import android.os.AsyncTask;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;

/**
 * A request run off the main thread: {@link #process(Object...)} does the work in the background
 * and its result goes to the callback on the main thread. A null or Integer result (an error code)
 * goes to {@code onNetWorkException}, anything else to {@code onPostExecuteCallBack}.
 */
public abstract class AbstactDataAsyncTask extends AsyncTask<Object, Integer, Object> {

	protected int mMethod;

	protected String mNotifyRequestKey;

	protected IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack;

	public AbstactDataAsyncTask(int mMethod, String mNotifyRequestKey,
			IDataTask.AbsOnAnyTimeCallBack mAbsOnAnyTimeCallBack) {
		this.mMethod = mMethod;
		this.mNotifyRequestKey = mNotifyRequestKey;
		this.mAbsOnAnyTimeCallBack = mAbsOnAnyTimeCallBack;
	}

	protected abstract Object process(Object... params);

	@Override
	protected void onPreExecute() {
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onPreExecuteCallBack();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return process(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (mAbsOnAnyTimeCallBack != null) {
			mAbsOnAnyTimeCallBack.onProgressUpdateCallBack(values);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mAbsOnAnyTimeCallBack == null) {
			return;
		}
		if (result == null || result instanceof Integer) {
			mAbsOnAnyTimeCallBack.onNetWorkException(result);
		} else {
			mAbsOnAnyTimeCallBack.onPostExecuteCallBack(result);
		}
	}

	/** Tells the request manager that this task's request key changed state. */
	protected boolean notifyRequestStatusChanged(SyncRequestManager.R_STATUS status) {
		if (mNotifyRequestKey == null) {
			return false;
		}
		return QYVideoLib.mSyncRequestManager.notifyRequestStatusChanged(mNotifyRequestKey, status);
	}
}
