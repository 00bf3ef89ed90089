/*
 * Scans SD cards on a background thread with the first Context given to execute, then on the main
 * thread calls the receiver's downloader with handleSdCardChange(0). At least one Context must be
 * supplied, or contexts[0] throws.
 */
package com.iqiyi.video.download;

import android.content.Context;
import android.os.AsyncTask;

import org.velreren.android.corejar.utils.StorageCheckor;

/*
 * 后台扫描SD卡，完成后通知下载器SD卡变化
 */
class SdCardScanTask extends AsyncTask<Context, Integer, Void> {
	
	final EnvironmentReceiver owner;
	
	SdCardScanTask(EnvironmentReceiver environmentReceiver) {
		super();
		owner = environmentReceiver;
	}

	protected Void doInBackground(Context... contexts) {
		StorageCheckor.scanSDCards(contexts[0]);
		return null;
	}

	protected void onPostExecute(Void result) {
		owner.mDownloader.handleSdCardChange(0);
	}
}
