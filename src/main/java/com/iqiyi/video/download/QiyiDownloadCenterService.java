/*
 * Android service that hosts one QiyiDownloadCenter, created in onCreate, and exposes it through
 * one of two binders chosen by the bind intent's "type" extra. onCreate also creates
 * non-reference-counted Wi-Fi and partial wake locks. onDestroy exits the center, destroys its
 * HCDN downloader and releases both locks.
 */
package com.iqiyi.video.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.iqiyi.video.download.proxy.OriginDownloadProxy;
import com.iqiyi.video.download.proxy.VideoDownloadProxy;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.utils.IntentUtils;

public class QiyiDownloadCenterService extends Service {

	private static final String TAG = "QiyiDownloadCenterService";
	private QiyiDownloadCenter mDownloadCenter;
	private IBinder mVideoBinder;
	private IBinder mOriginBinder;

	/**
	 * "video" gets a VideoDownloadProxy over the center and its DB controller; any other value,
	 * including a missing extra, gets an OriginDownloadProxy. Each binder is built once and reused
	 * by later binds.
	 */
	public IBinder onBind(Intent intent) {
		if ("video".equals(IntentUtils.getStringExtra(intent, "type"))) {
			if (mVideoBinder == null) {
				mVideoBinder = new VideoDownloadProxy(mDownloadCenter,
						mDownloadCenter.getDbController());
			}
			return mVideoBinder;
		} else {
			if (mOriginBinder == null) {
				mOriginBinder = new OriginDownloadProxy(mDownloadCenter);
			}
			return mOriginBinder;
		}
	}

	PowerManager.WakeLock mWakeLock;
	WifiManager.WifiLock mWifiLock;

	public void onCreate() {
		AppLog.log(TAG, "onCreate()..");
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			mWifiLock = wm.createWifiLock("qiyi_download");
			// Without reference counting, a single release() frees the lock however many acquire()
			// calls came before.
			mWifiLock.setReferenceCounted(false);
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"qiyi_download");
			mWakeLock.setReferenceCounted(false);
		}

		// The center must exist before onBind runs, since both proxies are built from
		// mDownloadCenter.
		mDownloadCenter = new QiyiDownloadCenter(this);
		mDownloadCenter.registerListener(new ServiceDownloadListener(this));
	}

	public void onDestroy() {
		AppLog.log(TAG, "onDestroy()..");
		// Drops any foreground notification before the center is shut down.
		stopForeground(true);

		mDownloadCenter.exit();
		mDownloadCenter.destroyHCDNDownloader();
		if (mWifiLock != null) {
			AppLog.log(TAG, "释放wifi锁1");
			mWifiLock.release();
		}

		if (mWakeLock != null) {
			AppLog.log(TAG, "释放电源锁1");
			mWakeLock.release();
		}
	}
}
