/*
 * Turns connectivity and storage broadcasts into downloader calls by posting each one to its own
 * handler: message 0 carries the current network status and message 1 any other action.
 * onNetworkStatusChanged drops repeats of the last status before mapping it to a code.
 * handleAction starts a scan on mount and reports the removal actions directly.
 */
package com.iqiyi.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

/**
 * Tells the downloader about network and storage changes: no network (0), WiFi (1) or a mobile
 * network (2); storage mounted after a scan (0) or removed (1). Network events are passed on only
 * when the kind of network changes.
 */
public class EnvironmentReceiver extends BroadcastReceiver {
	private static final String TAG = "EnvironmentReceiver";

	final IQiyiDownloader mDownloader;
	final Context mContext;
	private final NetworkStatusHandler mHandler;
	private NetworkStatus mLastStatus;

	public EnvironmentReceiver(IQiyiDownloader downloader, Context context) {
		mDownloader = downloader;
		mContext = context;
		mHandler = new NetworkStatusHandler(this);
		// Seeded with the status at construction, so a first broadcast that reports the same
		// network is ignored.
		mLastStatus = NetWorkTypeUtils.getNetworkStatus(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		// A null intent, or one without an action, is dropped.
		if (action == null) {
			return;
		}
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			mHandler.obtainMessage(0, NetWorkTypeUtils.getNetworkStatus(context)).sendToTarget();
		} else {
			mHandler.obtainMessage(1, action).sendToTarget();
		}
	}

	void onNetworkStatusChanged(NetworkStatus status) {
		if (status == mLastStatus) {
			return;
		}
		mLastStatus = status;
		AppLog.log(TAG, "network changed: " + status);
		// A null status counts as no network, and any status other than OFF or WIFI counts as
		// mobile.
		if (status == null || status == NetworkStatus.OFF) {
			mDownloader.handleNetWorkChange(0);
		} else if (status == NetworkStatus.WIFI) {
			mDownloader.handleNetWorkChange(1);
		} else {
			mDownloader.handleNetWorkChange(2);
		}
	}

	void handleAction(Context context, String action) {
		AppLog.log(TAG, "storage action: " + action);
		// Actions other than mount, unmount, removal or bad removal are only logged.
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			new SdCardScanTask(this).execute(context);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)
				|| Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
			mDownloader.handleSdCardChange(1);
		}
	}
}
