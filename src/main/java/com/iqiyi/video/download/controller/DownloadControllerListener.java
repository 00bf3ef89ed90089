/*
 * Turns downloader callbacks for a DownloadControllerExt into controller state changes, handler
 * messages, QOS deliveries and notifications. Per-task callbacks cast the XTaskBean to
 * DownloadObject and pass it to a handleX method. That method calls updateDownloadObject to merge
 * the object into the controller's mDownloadList and queue a UI refresh. List callbacks instead
 * reload the downloader's full task list through updateDownloadList. DownloadNotificationExt
 * notifications are skipped whenever the controller's isFromSDK flag is set, but toasts are not,
 * and the callbacks that use mDownloader return early when it is null.
 */
package com.iqiyi.video.download.controller;

import android.os.Message;

import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.iqiyi.video.download.utils.ErrorCode;

import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.XTaskBean;
import org.velreren.basecore.utils.ResourcesTool;
import org.velreren.basecore.utils.UIUtils;

class DownloadControllerListener implements IQiyiDownloaderListener {
	/**
	 * The listener keeps no state of its own; it reads and writes the controller's lists, handlers
	 * and flags directly, including hasCountDownload.
	 */
	final DownloadControllerExt downloadController;

	DownloadControllerListener(DownloadControllerExt downloadController) {
		this.downloadController = downloadController;
	}

	/**
	 * A null list sends nothing. Otherwise the list goes to the logic handler as what=3, then an
	 * empty what=0 follows on the same handler, so 3 is queued ahead of 0; an empty what=11 then
	 * goes to the UI handler when one is set.
	 */
	private void updateDownloadList(List<DownloadObject> _DownloadList) {
		if (null != _DownloadList) {
			Message _Msg = this.downloadController.mDownloadLogicHandler
					.obtainMessage(3, _DownloadList);
			_Msg.sendToTarget();
			this.downloadController.mDownloadLogicHandler
					.sendEmptyMessage(0);
			if (this.downloadController.mDownloadUIRefreshHandler != null) {
				this.downloadController.mDownloadUIRefreshHandler
						.sendEmptyMessage(11);
			}
		}
	}

	private void updateDownloadObject(DownloadObject _DownloadObj, int type) {

		// indexOf relies on DownloadObject equality, and an object not found in mDownloadList is
		// ignored entirely: no merge, no what=1 and no UI message.
		int weight = this.downloadController.mDownloadList
				.indexOf(_DownloadObj);
		if (weight != -1) {
			// A FINISHED object is posted to the logic handler as what=1 before its list entry is
			// merged with update().
			if (_DownloadObj.status == DownloadStatus.FINISHED) {
				Message _Msg = this.downloadController.mDownloadLogicHandler
						.obtainMessage(1, _DownloadObj);
				_Msg.sendToTarget();
			}
			this.downloadController.mDownloadList
					.get(weight).update(_DownloadObj);
			if (this.downloadController.mDownloadUIRefreshHandler != null) {
				Message _Msg = Message.obtain();
				_Msg.what = 10;
				_Msg.obj = _DownloadObj;
				// Every caller in this class passes 0 as the type, so arg1 is always 0 here.
				_Msg.arg1 = type;
				this.downloadController.mDownloadUIRefreshHandler
						.sendMessage(_Msg);
			}
		}
	}

	/**
	 * Merges the object first, then starts the in-progress notification for it outside SDK mode.
	 */
	public void handleStart(DownloadObject _DownloadObj) {
		updateDownloadObject(_DownloadObj, 0);
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).startUndone(
							_DownloadObj);
		}
	}

	public void handleSpeedUpdate(DownloadObject _DownloadObj,
			long speed) {
		
	}

	public void handleStop(DownloadObject _DownloadObj) {
		updateDownloadObject(_DownloadObj, 0);
	}

	public void handleDownloading(DownloadObject _DownloadObj) {
		updateDownloadObject(_DownloadObj, 0);
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).updateUndone(
							_DownloadObj);
		}
	}

	/**
	 * Delivers the finished event before merging, and cancels the in-progress notification before
	 * showing the success one.
	 */
	public void handleComplete(DownloadObject _DownloadObj) {

		AppLog.log("DownloadControllerExt", "onComplete downtime = "
				+ _DownloadObj.downloadTime);
		DownloadDeliver.deliverFinished(downloadController.mContext,
				_DownloadObj);
		updateDownloadObject(_DownloadObj, 0);
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).cancelUndone();
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).successDone(
							_DownloadObj);
		}
	}

	/**
	 * The error notification text is ErrorCode.getDescription of the object's errorCode, shown
	 * after the in-progress notification is cancelled.
	 */
	public void handleError(DownloadObject _DownloadObj) {
		DownloadDeliver.deliverError(downloadController.mContext,
				_DownloadObj);
		updateDownloadObject(_DownloadObj, 0);
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).cancelUndone();
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext).errorDone(
							_DownloadObj,
							ErrorCode
									.getDescription(_DownloadObj.errorCode));
		}
	}

	public void handlePrepare(DownloadObject _DownloadObj) {
		updateDownloadObject(_DownloadObj, 0);
		// Passes null rather than this object, leaving the choice of what to start next to
		// checkAndDownload.
		downloadController.checkAndDownload(null,downloadController.mContext);
	}

	@Override
	public void onAdd(List addDownload) {
		// The passed list is ignored; the full task list is reloaded from the downloader, and an
		// empty-payload what=4 is queued after the messages from updateDownloadList.
		if (downloadController.mDownloader == null) {
			return;
		}
		updateDownloadList(downloadController.mDownloader.getAllDownloadTask());
		Message _Msg = downloadController.mDownloadLogicHandler
				.obtainMessage(4, null);
		_Msg.sendToTarget();
	}

	@Override
	public void onComplete(XTaskBean taskBean) {
		handleComplete((DownloadObject) taskBean);
	}

	@Override
	public void onDelete(List removeList) {
		if (downloadController.mDownloader == null) {
			return;
		}
		for (DownloadObject _DownloadItem : (List<DownloadObject>) removeList) {
			// Only items whose status is not 2 and whose fileSize is positive get an
			// unfinished-delete QOS delivery; the rest are only logged.
			if (_DownloadItem.getStatus() != 2
					&& _DownloadItem.fileSize > 0) {
				DownloadDeliver.deliverUnfinishedDelete(
						downloadController.mContext, _DownloadItem);
				AppLog.log("DownloadControllerExt", _DownloadItem.getName()
						+ "开启下载过，投递QOS删除");
			} else {
				AppLog.log("DownloadControllerExt", _DownloadItem.getName()
						+ "未开启下载过，不投递QOS删除");
			}
		}
		updateDownloadList(downloadController.mDownloader.getAllDownloadTask());
		// UI message 13 is sent after the list-refresh messages.
		if (downloadController.mDownloadUIRefreshHandler != null) {
			downloadController.mDownloadUIRefreshHandler
					.sendEmptyMessage(13);
		}
		// An empty list skips the notification. The text names the first removed item: with three
		// items it is that item's getName() plus a suffix carrying the count 3, and with one item
		// it is its full name.
		if (removeList.size() > 0) {
			DownloadObject _DownloadItem = (DownloadObject) removeList.get(0);
			String _TipDesc = "";
			if (removeList.size() > 1) {
				_TipDesc = _DownloadItem.getName() + " 等" + removeList.size()
						+ "部影片";
			} else {
				_TipDesc = _DownloadItem.getFullName();
			}
			if (!downloadController.isFromSDK) {
				com.iqiyi.video.download.notification.DownloadNotificationExt
						.getInstance(downloadController.mContext)
						.deleteDone(_TipDesc, _DownloadItem);
			}
		}
	}

	@Override
	public void onDownloading(XTaskBean taskBean) {
		handleDownloading((DownloadObject) taskBean);
	}

	@Override
	public void onError(XTaskBean taskBean) {
		handleError((DownloadObject) taskBean);
	}

	@Override
	public void onFinishAll() {
	}

	@Override
	public void onLoad(List loadList) {
		// Unlike onAdd, this uses the list passed in and does not check mDownloader.
		updateDownloadList(loadList);
		AppLog.log("billsong", "DownloadControllerExt>>>onLoad");
		Message _Msg = downloadController.mDownloadLogicHandler
				.obtainMessage(4, null);
		_Msg.sendToTarget();
		AppLog.log("billsong", "hasCountDownload="
				+ downloadController.hasCountDownload);
		// The count step runs only while hasCountDownload is false, and the flag is set right
		// away, so later loads skip it. The result of calculateDownloadCount travels in arg1 of
		// what=1 to the main UI handler; if that handler is missing, the count is only logged.
		if (!downloadController.hasCountDownload) {
			downloadController.hasCountDownload = true;

			AppLog.log("DownloadControllerExt",
					"onLoad().准备统计下载信息和显示跳转离线的对话框");
			int quantity = downloadController.calculateDownloadCount(loadList);

			if (downloadController.mMainUIRefreshHandler != null) {
				Message _Msg1 = downloadController.mMainUIRefreshHandler
						.obtainMessage(1);
				_Msg1.arg1 = quantity;
				_Msg1.sendToTarget();
			} else {
				AppLog.log("DownloadControllerExt", "mMainUIRefreshHandler==null");
			}
		}
	}

	@Override
	public void onMountedSdCard() {
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext)
					.cancelEnvironment();
		}
	}

	@Override
	public void onNetworkNotWifi() {
		AppLog.log("DownloadControllerExt", "onNetworkNotWifi");
		if (downloadController.mDownloader == null) {
			return;
		}
		// The notification and toast appear only while a task is running, and the toast is shown
		// even in SDK mode.
		if (downloadController.mDownloader.hasTaskRunning()) {
			if (!downloadController.isFromSDK) {
				com.iqiyi.video.download.notification.DownloadNotificationExt
						.getInstance(
								downloadController.mContext)
						.notifyNetwork3G();
			}
			UIUtils.toast(
					downloadController.mContext,
					ResourcesTool
							.getResourceIdForString("phone_download_toast_pause_download_not_under_wifi"));
		}
	}

	@Override
	public void onNetworkWifi() {
		AppLog.log("DownloadControllerExt", "onNetworkWifi");
		// The environment notification is cancelled before the mDownloader null check, so this
		// happens even with no downloader.
		if (!downloadController.isFromSDK) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(downloadController.mContext)
					.cancelEnvironment();
		}
		if (downloadController.mDownloader == null) {
			return;
		}
		// With a task running, only a toast is shown. Otherwise the first entry of
		// getAllDownloadList goes to checkAndDownload, and a null or empty list or a null first
		// entry starts nothing.
		if (downloadController.mDownloader.hasTaskRunning()) {
			AppLog.log("DownloadControllerExt", "onNetworkWifi>>>hasTaskRunning");
			UIUtils.toast(
					downloadController.mContext,
					ResourcesTool
							.getResourceIdForString("phone_download_network_change_other_to_wifi"));
		} else {
			AppLog.log("DownloadControllerExt",
					"onNetworkWifi>>>checkAndDownload");
			List<DownloadObject> _CompleteDownloadList = downloadController
					.getAllDownloadList();
			if (_CompleteDownloadList != null && _CompleteDownloadList.size() > 0) {
				DownloadObject firstHeadObject = _CompleteDownloadList.get(0);
				if (firstHeadObject != null) {
					downloadController
							.checkAndDownload(firstHeadObject,downloadController.mContext);
				}
			}
		}
	}

	@Override
	public void onNoNetwork() {
		AppLog.log("DownloadControllerExt", "onNoNetwork");
		if (downloadController.mDownloader == null) {
			return;
		}
		// No toast is shown here; the notification needs both a running task and non-SDK mode.
		if (downloadController.mDownloader.hasTaskRunning()
				&& (!downloadController.isFromSDK)) {
			com.iqiyi.video.download.notification.DownloadNotificationExt
					.getInstance(
							downloadController.mContext).notifyNetworkOff();
		}
	}

	@Override
	public void onPrepare(XTaskBean taskBean) {
		handlePrepare((DownloadObject) taskBean);
	}

	@Override
	public void onSpeedUpdate(XTaskBean taskBean, long speed) {
		handleSpeedUpdate((DownloadObject) taskBean,
				speed);
	}

	@Override
	public void onStart(XTaskBean taskBean) {
		handleStart((DownloadObject) taskBean);
	}

	@Override
	public void onStop(XTaskBean taskBean) {
		handleStop((DownloadObject) taskBean);
	}

	@Override
	public void onStopAll() {
	}

	@Override
	public void onUnmountedSdCard(boolean isNetworkOff) {
		// When true, the SD-card-unavailable notification and toast are shown; when false, only
		// the environment notification is cancelled.
		if (isNetworkOff) {
			if (!downloadController.isFromSDK) {
				com.iqiyi.video.download.notification.DownloadNotificationExt
						.getInstance(downloadController.mContext)
						.notifySDCardUnavailable();
			}
			UIUtils.toast(
					downloadController.mContext,
					ResourcesTool
							.getResourceIdForString("phone_download_scard_not_available_toast"));
		} else {
			if (!downloadController.isFromSDK) {
				com.iqiyi.video.download.notification.DownloadNotificationExt
						.getInstance(downloadController.mContext)
						.cancelEnvironment();
			}
		}
	}

	@Override
	public void onUpdate(List updateList) {
		if (downloadController.mDownloader == null) {
			return;
		}
		// updateList is ignored; the full task list is reloaded from the downloader instead.
		updateDownloadList(downloadController.mDownloader.getAllDownloadTask());
	}
}
