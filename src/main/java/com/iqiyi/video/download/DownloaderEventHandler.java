/*
 * Fans downloader events out to every listener in the owning downloader's mListeners, running on
 * whichever Looper the constructor receives, so all callbacks happen on that thread rather than on
 * the sender's. Each message.what code selects one IQiyiDownloaderListener callback. For the bulk
 * events message.obj carries a List. For per-task events it carries a single XTaskBean. For
 * network, storage and stop/finish-all events it carries nothing. Listeners are read from the
 * downloader when each message is handled, and codes with no case are ignored.
 */
package com.iqiyi.video.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.XTaskBean;

/*把下载事件分发给所有监听者*/
class DownloaderEventHandler extends Handler {
	
	/**
	 * Source of the listener collection walked on every event; the handler keeps no listener list
	 * of its own.
	 */
	final BaseQiyiDownloader downloader;
	
	/**
	 * The looper fixes which thread runs handleMessage and therefore every listener callback.
	 */
	public DownloaderEventHandler(BaseQiyiDownloader dloader, Looper looper) {
		super(looper);
		this.downloader = dloader;
	}
	
	@SuppressWarnings("unchecked")
	public void handleMessage(Message message) {
		List list;
		IQiyiDownloaderListener listener;
		Iterator iterator;
		// Each case walks the listeners in iteration order and then returns; if a listener throws,
		// the exception leaves handleMessage and later listeners in that walk are not called.
		switch (message.what) {  
		case 1:
			// For codes 1, 5, 6 and 7 obj must be a List, and the same instance goes to every
			// listener, so a listener that changes it alters what later listeners receive.
			list = (List) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onLoad(list);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onLoad");
			}
			return;

		case 5:
			list = (List) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onAdd(list);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onAdd");
			}
			return;

		case 6:
			list = (List) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onDelete(list);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onDelete");
			}
			return;

		case 7:
			list = (List) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onUpdate(list);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onUpdate");
			}
			return;
		
		case 31:
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onNetworkNotWifi();
				AppLog.log("BaseQiyiDownloader",
						"BaseQiyiDownload>>>onNetworkNotWifi");
			}
			return;

		case 10:
			XTaskBean startedBean = (XTaskBean) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onStart(startedBean);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onStart");
			}
			return;
		case 11:
			XTaskBean stoppedBean = (XTaskBean) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onStop(stoppedBean);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onStop");
			}
			return;

		case 16:
			XTaskBean failedBean = (XTaskBean) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onError(failedBean);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onError");
			}
			return;

		case 15:
			XTaskBean completedBean = (XTaskBean) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onComplete(completedBean);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onComplete");
			}
			return;

		case 13:
			XTaskBean downloadingBean = (XTaskBean) message.obj;

			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onDownloading(downloadingBean);
				AppLog.log("BaseQiyiDownloader",
						"BaseQiyiDownload>>>onDownloading");
			}
			return;

		case 14:
			// Speed travels in the message Bundle under the key "speed" while the task rides in
			// obj; a missing key reads as 0.
			long speed = message.getData().getLong("speed");
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onSpeedUpdate(((XTaskBean) message.obj), speed);
				AppLog.log("BaseQiyiDownloader",
						"BaseQiyiDownload>>>onSpeedUpdate");
			}
			return;

		case 35:
			XTaskBean preparedBean = (XTaskBean) message.obj;
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onPrepare(preparedBean);
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onPrepare");
			}
			return;

		case 12:
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onStopAll();
				AppLog.log("BaseQiyiDownloader",
						"BaseQiyiDownload>>>onStopAll");
			}
			return;

		case 20:
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onFinishAll();
				AppLog.log("BaseQiyiDownloader",
						"BaseQiyiDownload>>>onFinishAll");
			}
			return;

		case 32:
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onNetworkWifi();
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onNetworkWifi");
			}
			return;
		case 30:
			for (iterator = downloader.mListeners.iterator(); iterator
					.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onNoNetwork();
				AppLog.log("BaseQiyiDownloader", "BaseQiyiDownload>>>onNoNetwork");
			}
			return;
		case 33:
			for (iterator = downloader.mListeners.iterator(); iterator.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onMountedSdCard();
				AppLog.log("BaseQiyiDownloader", 
						"BaseQiyiDownload>>>onMountedSdCard");
			}
			return;
		case 34:
			// arg1 is read as a flag: 0 passes false and any other value, for example 1, passes
			// true.
			boolean isPreMin = message.arg1 != 0;
			for (iterator = downloader.mListeners.iterator(); iterator.hasNext();) {
				listener = (IQiyiDownloaderListener) iterator.next();
				listener.onUnmountedSdCard(isPreMin);
				AppLog.log("BaseQiyiDownloader", 
						"BaseQiyiDownload>>>onUnmountedSdCard");
			}
			return;
		// Codes without a case, such as 2, are dropped without any listener being called.
		default:
			break;
		}
	}
}
