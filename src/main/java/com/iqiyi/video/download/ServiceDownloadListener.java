/*
 * Bridges download-engine callbacks to the owning service's power handling. A task start acquires
 * the service's wake and Wi-Fi locks and may promote the service to the foreground; finishing or
 * stopping all tasks drops foreground state and releases both locks. Per-task callbacks cast each
 * XTaskBean to DownloadBean and forward it to a matching handle method, which mostly just logs,
 * while list and network callbacks only log. The service's lock fields are read on every call, so
 * either lock may be null and is then skipped.
 */
package com.iqiyi.video.download;

import com.iqiyi.video.download.utils.DownloadConfig;

import java.util.List;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.XTaskBean;

class ServiceDownloadListener implements IQiyiDownloaderListener {
	/**
	 * Owning service whose wake lock, Wi-Fi lock and foreground state this listener drives.
	 */
	final QiyiDownloadCenterService service;
	
	ServiceDownloadListener(QiyiDownloadCenterService service) {
		this.service = service;
	}
	/**
	 * This is called for each task start, so each lock gets one acquire per started task, while
	 * onFinishAll and onStopAll each release every lock once per call.
	 */
	public void handleStart(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onStart()"+downloadBean.getId());
		if (service.mWakeLock != null) {
			AppLog.log("QiyiDownloadCenterService","获取电源锁");
			service.mWakeLock.acquire();
		}
		if (service.mWifiLock != null) {
			AppLog.log("QiyiDownloadCenterService","获取wifi锁");
			service.mWifiLock.acquire();
		}
		// Foreground mode is entered only when a notification has been configured and its id is
		// non-zero, since Android's startForeground does not accept an id of 0.
		if (DownloadConfig.foregroundNotification != null && DownloadConfig.foregroundNotificationId != 0) {
			AppLog.log("QiyiDownloadCenterService","Service设置成Foreground");
			service.startForeground(DownloadConfig.foregroundNotificationId,
					DownloadConfig.foregroundNotification);
		}
	}

	public void handleSpeedUpdate(DownloadBean task, long speed) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onSpeedUpdate()");
	}

	public void handleStop(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onStop()"+downloadBean.getId());
	}

	public void handleDownloading(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onDownloading()");
		
	}

	public void handleComplete(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onComplete()");
	}

	public void handleError(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onError()");
	}

	public void handlePrepare(DownloadBean downloadBean) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onPrepare()");
	}

	@Override
	public void onAdd(List xTaskBeans) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onAdd()");
	}

	@Override
	public void onComplete(XTaskBean xTaskBean) {
		// The cast assumes the engine only ever delivers DownloadBean instances. Any other
		// XTaskBean subclass would throw ClassCastException here and in the other forwarding
		// callbacks.
		handleComplete((DownloadBean) xTaskBean);
	}

	@Override
	public void onDelete(List xTaskBeans) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onDelete()");
	}

	@Override
	public void onDownloading(XTaskBean task) {
		handleDownloading((DownloadBean) task);
	}

	@Override
	public void onError(XTaskBean task) {
		handleError((DownloadBean) task);
	}

	@Override
	public void onFinishAll() {
		AppLog.log("QiyiDownloadCenterService","onFinishAll()");
		// Passing true also removes the foreground notification. The Wi-Fi lock is then released
		// before the wake lock, the reverse of the acquire order in handleStart.
		service.stopForeground(true);
		if (service.mWifiLock != null) {
			AppLog.log("QiyiDownloadCenterService","释放wifi锁4");
			service.mWifiLock.release();
		}
		if (service.mWakeLock != null) {
			AppLog.log("QiyiDownloadCenterService","释放电源锁4");
			service.mWakeLock.release();
		}
	}

	@Override
	public void onLoad(List xTaskBeans) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onLoad()");
	}

	@Override
	public void onMountedSdCard() {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onMountedSdCard()");
	}

	@Override
	public void onNetworkNotWifi() {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onNetworkNotWifi()");
	}

	@Override
	public void onNetworkWifi() {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onNetworkWifi()");
	}

	@Override
	public void onNoNetwork() {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onNoNetwork()");
	}

	@Override
	public void onPrepare(XTaskBean task) {
		handlePrepare((DownloadBean) task);
	}

	@Override
	public void onSpeedUpdate(XTaskBean task, long speed) {
		handleSpeedUpdate((DownloadBean) task, speed);
	}

	@Override
	public void onStart(XTaskBean task) {
		handleStart((DownloadBean) task);
	}

	@Override
	public void onStop(XTaskBean task) {
		handleStop((DownloadBean) task);
	}

	@Override
	public void onStopAll() {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onStopAll()");
		// This is the same teardown as onFinishAll, with its own log markers so the two release
		// paths can be told apart in logs.
		service.stopForeground(true);
		if (service.mWifiLock != null) {
			AppLog.log("QiyiDownloadCenterService","释放wifi锁3");
			service.mWifiLock.release();
		}
		if (service.mWakeLock != null) {
			AppLog.log("QiyiDownloadCenterService","释放电源锁3");
			service.mWakeLock.release();
		}
	}

	@Override
	public void onUnmountedSdCard(boolean assertMiniSize) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onUnmountedSdCard()");
	}

	@Override
	public void onUpdate(List xTaskBeans) {
		AppLog.log("QiyiDownloadCenterService","QiyiDownloadCenterService>>>onUpdate()");
	}
}
