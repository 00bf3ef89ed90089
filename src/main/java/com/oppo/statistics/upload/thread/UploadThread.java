/*
 * Runs on a single background task thread that carries out uploads, one task for each data type
 * code queued by UploadManager. The static addTask makes sure a live thread exists and queues the
 * code with its delay. Each task is handed to the matching UploadModel method, and any exception
 * that method throws is logged so the thread keeps working.
 */
package com.oppo.statistics.upload.thread;

import android.content.Context;

import com.oppo.statistics.upload.UploadModel;
import com.oppo.statistics.util.LogUtil;

public class UploadThread extends TaskThread<Integer> {

	private Context mContext;
	private UploadModel mUploadModel;
	/**
	 * Two minutes, returned through getIdelMillis.
	 */
	private static final long IDEL_MILLIS = 120000; // ms
	private static volatile UploadThread mUploadThread;
	private static Object mInstanceLock = new Object();

	private UploadThread(Context context) {
		super("HttpThread");
		mUploadModel = new UploadModel();
		mContext = context;
	}

	public static void addTask(Context context, Integer task, long delayMillis) {
		try {
			// If queuing throws IllegalThreadStateException, the task is queued once more through
			// getInstance, which makes a new thread when the old one reports finished.
			getInstance(context).addTask(task, delayMillis);
		} catch (IllegalThreadStateException e) {
			getInstance(context).addTask(task, delayMillis);
		}
	}

	private static UploadThread getInstance(Context context) {
		synchronized (mInstanceLock) {
			if (mUploadThread == null || mUploadThread.isFinished()) {
				Context appContext = context.getApplicationContext();
				mUploadThread = new UploadThread(appContext);
				mUploadThread.start();
			}
			return mUploadThread;
		}
	}

	@Override
	protected void onTask(Integer task) {
		if (null != task) {
			uploadData(task);
		}
	}

	@Override
	protected long getIdelMillis() {
		return IDEL_MILLIS;
	}

	public void uploadData(Integer task) {
		try {
			// Type codes match those in StrategyManager and RecordThread; any code other than 1 to
			// 8 is ignored.
			switch (task) {
			case 1: // app start
				mUploadModel.uploadAppStart(mContext);
				break;
			case 2: // user action
				mUploadModel.uploadUserAction(mContext);
				break;
			case 3: // page visit
				mUploadModel.uploadPageVisit(mContext);
				break;
			case 8: // download actions
				mUploadModel.uploadDownloadAction(mContext);
				break;
			case 4: // app log
				mUploadModel.uploadAppLog(mContext);
				break;
			case 5: // exception
				mUploadModel.uploadException(mContext);
				break;
			case 6: // server config
				mUploadModel.updateServerConfig(mContext);
				break;
			case 7: // special app start
				mUploadModel.uploadSpecialAppStart(mContext);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		}

	}

	@Override
	protected void onFinishThread() {
		super.onFinishThread();
		mContext = null;
		// Clearing the static reference lets getInstance start a new thread for the next task.
		mUploadThread = null;
	}
}
