/*
 * Facade for SDK callers over the shared DownloadControllerExt singleton. init flags the
 * controller as used from the SDK and binds the remote download service to the given activity;
 * every other method forwards one call to the controller. Most methods fetch the controller
 * themselves if init has not run. exit does not, and it and the full addDownloadTask pass
 * mActivity, which stays null until init. The three addDownloadTask overloads chain down to the
 * nine-argument form, and the MSG constants are the codes DownloadHandler dispatches on.
 */
package com.iqiyi.video.download.sdk;

import android.app.Activity;
import android.content.Context;

import com.iqiyi.video.download.controller.DownloadControllerExt;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.DownloadObject;

public class SDKDownloader {

	/**
	 * Cached controller; set by init or by the first forwarding method that finds it null.
	 */
	private DownloadControllerExt downloadControllerExt;
	/**
	 * Set only by init and passed to exit and the full addDownloadTask.
	 */
	private Activity mActivity;

	/**
	 * These four values are the what codes DownloadHandler switches on, so changing one changes
	 * which hook it reaches.
	 */
	public static final int MSG_DOWNLOAD_SINGLE_REFRESH = 10;// 单个进度刷新
	public static final int MSG_DOWNLOAD_DATA_SET_CHANGED = 11;// 数据有变化
	public static final int MSG_DOWNLOAD_STORAGE_REFRESH = 12;// sd卡存储刷新
	public static final int MSG_DOWNLOAD_DELETE_COMPLETE = 13;// 删除下载完成

	/**
	 * 单例Holder
	 */
	private static class SingleHolder {
		/**
		 * Built when the holder class is first loaded, which happens on the first getInstance
		 * call.
		 */
		static SDKDownloader instance = new SDKDownloader();
	}

	/**
	 * Package-private, so code outside this package obtains the object through getInstance.
	 */
	SDKDownloader() {

	}

	public static SDKDownloader getInstance() {
		if (SingleHolder.instance == null) {
			SingleHolder.instance = new SDKDownloader();
		}
		return SingleHolder.instance;
	}

	/**
	 * 用于初始化
	 * 
	 * @param activity
	 */
	public void init(Activity activity) {
		mActivity = activity;
		downloadControllerExt = DownloadControllerExt.getInstance();
		downloadControllerExt.setFromSDK(true);
		// The service binding needs the activity, which is also kept for unbinding in exit.
		downloadControllerExt.bindRemoteDownloadService(activity, false);
	}

	/**
	 * 设置是否使用内置sdcard作为下载目录
	 * 
	 * @param fromSDK
	 *            true：使用内置sdcard；false：使用外置sdcard
	 */
	public void useInternalSDCard(boolean fromSDK) {
		// Writes a static flag on QYVideoLib, so the choice applies to all library users, not just
		// this object.
		QYVideoLib.isLocalOfflineDownloadDir = fromSDK;
	}

	/**
	 * 用于UI层结束
	 * 
	 * @param deleteLoalTask
	 */
	public void exit(boolean deleteLoalTask) {
		// Uses the controller without the null fallback, so init must have run first.
		downloadControllerExt
				.unRegisterRemoteDownloadService(mActivity, deleteLoalTask);
	}

	/**
	 * 开始所有的等待中的下载任务
	 */
	public void startAllWaitingDownloadTask() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.startAllWaitingTask();
	}

	/**
	 * 暂停当前下载任务
	 */
	public void pauseDownloadTask() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.pauseDownloadTask();
	}

	/**
	 * 继续当前下载任务
	 */
	public void startDownloadTask() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}

		downloadControllerExt.resumeDownloadTask();
	}

	/**
	 * 暂停或开始当前下载任务
	 * 
	 * @param downloadObject
	 * @param context
	 */
	public void startOrPauseDownloadTask(DownloadObject downloadObject,
			Context context) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.startOrPauseDownloadTask(downloadObject, context);
	}

	/**
	 * 开始某个下载任务
	 * 
	 * @param downloadObject
	 */
	public void startDownloadTask(DownloadObject downloadObject) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.resumeDownloadTask(downloadObject);
	}

	/**
	 * 停止所有正在运行的及等待的下载
	 */
	public void stopAllRunningAndWaitingDownloadTask() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.stopAllRunningAndWaitingTask();
	}

	/**
	 * 获取已完成的下载列表
	 */
	public List<DownloadObject> getFinishedDownloadList() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		return downloadControllerExt.getFinishedDownloadList();
	}

	/**
	 * 获取未完成的下载列表
	 */
	public List<DownloadObject> getUnFinishedDownloadList() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		return downloadControllerExt.getUnFinishedDownloadList();
	}

	/**
	 * 获取所有的下载列表
	 */
	public List<DownloadObject> getAllDownloadList() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		return downloadControllerExt.getAllDownloadList();
	}

	/**
	 * 添加下载节目
	 * 
	 * @param albumId
	 *            专辑id
	 * @param tvId
	 *            视频id
	 * @param downloadUrl
	 *            下载地址
	 */
	public void addDownloadTask(String albumId, String tvId, String pathName,
			int fileSize, String tvName, String downloadUrl, int ispVersion,
			String certification, String prd_id) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		// Only the ids, path, name, URL, ispVersion, certification, activity and fileSize vary;
		// every other controller argument is a fixed null, zero or empty string.
		downloadControllerExt.addDownloadTask(null, albumId, tvId, pathName,
				tvName, downloadUrl, 0, ispVersion, certification, mActivity,
				0, 0, fileSize, "", "", 0, "");
	}

	/**
	 * 添加下载节目
	 * 
	 * @param albumId
	 *            专辑id
	 * @param tvId
	 *            视频id
	 * @param downloadUrl
	 *            下载地址
	 */
	public void addDownloadTask(String albumId, String tvId, String pathName,
			String tvName, String downloadUrl) {
		// Chains with fileSize 0, and the next overload adds ispVersion 0 and empty certification
		// and prd_id.
		addDownloadTask(albumId, tvId, pathName, tvName, downloadUrl, 0);
	}

	/**
	 * 添加下载节目
	 * 
	 * @param albumId
	 *            专辑id
	 * @param tvId
	 *            视频id
	 * @param downloadUrl
	 *            下载地址
	 */
	public void addDownloadTask(String albumId, String tvId, String pathName,
			String tvName, String downloadUrl, int fileSize) {
		addDownloadTask(albumId, tvId, pathName, fileSize, tvName, downloadUrl,
				0, "", "");
	}

	/**
	 * The handler registered here receives the MSG_ codes above through the controller.
	 */
	public void setDownloadUIHandler(DownloadHandler downloadUIRefreshHandler) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt
				.setDownloadUIRefreshHandler(downloadUIRefreshHandler);
	}

	/**
	 * 删除下载任务
	 * 
	 * @param downloadObject
	 */
	public void removeDownloadTask(DownloadObject downloadObject) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		// A single object is wrapped in a one-element list, so both overloads use the controller's
		// list-based removal.
		ArrayList<DownloadObject> objects = new ArrayList<DownloadObject>();
		objects.add(downloadObject);
		downloadControllerExt.removeDownloadTask(objects);
	}

	/**
	 * 删除一个或多个不同专辑下的下载任务
	 * 
	 * @param downloadObjects
	 */
	public void removeDownloadTask(List<DownloadObject> downloadObjects) {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		downloadControllerExt.removeDownloadTask(downloadObjects);
	}

	/**
	 * 删除所有下载任务
	 */
	public void clearAllDownloadTask() {
		if (downloadControllerExt == null) {
			downloadControllerExt = DownloadControllerExt.getInstance();
		}
		// Calls the controller's no-argument removal rather than passing a list.
		downloadControllerExt.removeDownloadTask();
	}

}
