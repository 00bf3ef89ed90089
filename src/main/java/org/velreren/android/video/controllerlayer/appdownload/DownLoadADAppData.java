/*
 * Holds the state of one ad APK download. _id carries the URL, which serves as the running-list
 * key, and isSaveSdCard defaults to true, so install looks in the external folder.
 */
package org.velreren.android.video.controllerlayer.appdownload;

import android.content.Context;

public class DownLoadADAppData {
	public static enum DownloadStatus {
		/** 默认 **/
		DEFAULT,
		/** 下载中 **/
		DOWNLOADING,
		/** 下载完成 **/
		FINISHED,
		/** 下载等待 **/
		WAITING,
		/** 下载错误 **/
		ERROR,
		/**检测安装**/
		INSTALLAPP,
		/**sd卡空间不足**/
		SDCARDNOSPACE;
	}
	public String _id = null;
	public String apkname;
	public String ch_name;
	public Context context;
	public int notifyId;
	public DownLoadTaskNotification downLoadTaskNotification;
	public String url;
	public boolean isFinish = false;
	public boolean isSaveSdCard = true;
}
