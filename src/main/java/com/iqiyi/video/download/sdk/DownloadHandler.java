/*
 * Routes download messages by their what code to four abstract hooks that a UI subclass
 * implements; any code besides the four SDKDownloader constants is dropped. An instance is
 * registered through SDKDownloader.setDownloadUIHandler and runs its hooks on the Looper it was
 * created with.
 */
package com.iqiyi.video.download.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * 用于更新界面UI
 * 
 */
public abstract class DownloadHandler extends Handler {
	private static final String TAG = "DownloadHandler";
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case SDKDownloader.MSG_DOWNLOAD_SINGLE_REFRESH:
			singleRefresh(msg);
			break;
		case SDKDownloader.MSG_DOWNLOAD_DATA_SET_CHANGED:
			dataSetChange(msg);
			break;
		case SDKDownloader.MSG_DOWNLOAD_STORAGE_REFRESH:
			storageRefresh(msg);
			break;
		case SDKDownloader.MSG_DOWNLOAD_DELETE_COMPLETE:
			deleteComplete(msg);
			break;
		}
	}
	
	public abstract void singleRefresh(Message msg);
	public abstract void dataSetChange(Message msg);
	public abstract void storageRefresh(Message msg);
	public abstract void deleteComplete(Message msg);
	
}
