package org.velreren.android.corejar.utils.asynctaskqueue;

import android.os.Handler;
import android.os.Looper;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Response;

/**
 * A unit of work for an {@link AsyncTaskQueue} (the database tasks): {@link #doInBackground()}
 * runs on the queue's thread and leaves its result in {@link #mResponseData}; the callback then
 * gets it on the main thread, with {@link #mResponseCode} (200 unless the task set another) or,
 * when the work threw, Response.RESPONSE_NOMAl_ERROR.
 */
public abstract class AbstractTask {

	public interface CallBack {
		void callBack(int responseCode, Object responseData);
	}

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	protected Object mResponseData;

	/** The code the callback gets when the work ran through; a task may set its own. */
	protected int mResponseCode = Response.RESPONSE_OK;

	private final CallBack mCallBack;

	public AbstractTask(CallBack callBack) {
		mCallBack = callBack;
	}

	protected abstract void doInBackground();

	/** Runs the work, then hands the result to the callback on the main thread. */
	public void process() {
		int code;
		try {
			doInBackground();
			code = mResponseCode;
		} catch (Exception e) {
			DebugLog.log("AbstractTask", getClass().getSimpleName(), e);
			code = Response.RESPONSE_NOMAl_ERROR;
		}
		if (mCallBack != null) {
			final int responseCode = code;
			final Object data = mResponseData;
			sMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mCallBack.callBack(responseCode, data);
				}
			});
		}
	}
}
