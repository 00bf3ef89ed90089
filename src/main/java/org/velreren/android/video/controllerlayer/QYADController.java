/*
 * Holds one process-wide ADDownloadTaskManager that runs app download tasks, and forwards the
 * hosting service's create, start and destroy callbacks to it. New tasks come either as name, URL
 * and notification id, or from an Intent's "chName", "url" and "notifyId" extras. onServiceDestroy
 * also drops the singleton, so the next getInstance builds a new controller with a new manager.
 * The hosting Service can be registered so that stopDownloadappService can stop it.
 */
package org.velreren.android.video.controllerlayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.video.controllerlayer.appdownload.ADDownloadTaskManager;
import org.velreren.android.video.controllerlayer.appdownload.ISingleBackgroundDownloadAppTask;

/**
 * 广告应用下载控制
 *
 */
public class QYADController {
	private Context mContext;
	/**
	 * Created lazily by getInstance and cleared by release.
	 */
	private static QYADController _instance;

	private ADDownloadTaskManager mAdTaskManager;

	/**
	 * 最大下载线程数
	 */
	public static final int MAXDOWNLOADTHREADCOUNT = 2;
	public static final boolean CANSAVEINPACKAGESPACE = true;
	public static final long GETADDDATADELYTIME = 1000L;
	public static final String SAVESDCARDFOLDER = File.separator
			+ "downloadapp";
	public static long LASTGETADDATATIME = 0L;

	public static final int step1 = 5;

	/**
	 * Instances built directly bypass the singleton and own a separate task manager.
	 */
	public QYADController(Context context) {
		mContext = context;
		this.mAdTaskManager = new ADDownloadTaskManager(context);
	}

	/**
	 * Only the first call's context is kept; later contexts are ignored until release clears the
	 * instance.
	 */
	public static synchronized QYADController getInstance(Context context) {
		if (_instance == null) {
			_instance = new QYADController(context);
		}

		return _instance;
	}

	/**
	 * service Oncreate
	 */
	public void onServiceCreate() {
		this.mAdTaskManager.onServiceCreate();
		DebugLog.log("jin", "onServiceCreate........................");
	}

	/**
	 * service onstart
	 */
	public void onServiceStart() {
		this.mAdTaskManager.onServiceStart();
		DebugLog.log("jin", "onServiceStart.......................");
	}

	/**
	 * service ondestroy
	 */
	public void onServiceDestroy() {
		this.mAdTaskManager.onServiceDestroy();
		// The manager is shut down first and the singleton reference is dropped after, so a later
		// getInstance starts from a fresh manager.
		release();
		DebugLog.log("jin", "");
	}

	/**
	 * 设置一个interface
	 *
	 * @param mISingleBackgroundDownloadAppTask
	 */
	public void setmISingleBackgroundDownloadAppTask(
			ISingleBackgroundDownloadAppTask mISingleBackgroundDownloadAppTask) {
		mAdTaskManager
				.setmISingleBackgroundDownloadAppTask(mISingleBackgroundDownloadAppTask);
	}

	/**
	 * 得到interface
	 *
	 * @return
	 */
	public ISingleBackgroundDownloadAppTask getmISingleBackgroundDownloadAppTask() {
		return mAdTaskManager.getmISingleBackgroundDownloadAppTask();
	}

	/**
	 * 添加一个下载任务
	 *
	 * @param apkName
	 *            应用名
	 * @param url
	 *            下载连接
	 * @param notifyId
	 *            通知id
	 * @return
	 */
	public int addDownLoadTask(String apkName, String url, int notifyId) {
		// The manager's return value is passed back unchanged.
		return mAdTaskManager.addTask(apkName, url, notifyId);
	}

	/**
	 * 添加一个下载任务
	 *
	 * @param intent
	 * @return
	 */
	public int addDownLoadTask(Intent intent) {
		if (intent != null) {
			// A missing notifyId extra becomes 0; missing string extras arrive as null and are
			// passed on as they are.
			return addDownLoadTask(intent.getStringExtra("chName"),
					intent.getStringExtra("url"),
					intent.getIntExtra("notifyId", 0));
		}
		// A null intent adds no task and returns 0.
		return 0;

	}

	/**
	 * Stays null until the hosting service registers itself through setDownloadappService.
	 */
	private Service downloadappService = null;

	public Service getDownloadappService() {
		return downloadappService;
	}

	public void setDownloadappService(Service downloadappService) {
		this.downloadappService = downloadappService;
	}

	public void stopDownloadappService() {
		// Does nothing when no service is registered; stopSelf leaves the field set, so the
		// reference remains after stopping.
		if (getDownloadappService() != null) {
			getDownloadappService().stopSelf();
		}
	}

	private void release() {
		_instance = null;
	}

}
