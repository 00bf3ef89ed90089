/*
 * Shows one status-bar notification per download, keyed by the notify id. The constructor posts it
 * immediately with the app name. Later progress updates rebuild the same notification, and
 * cancelNotification removes it.
 */
package org.velreren.android.video.controllerlayer.appdownload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.velreren.android.corejar.utils.ResourcesTool;

public class DownLoadTaskNotification {
	private NotificationManager mNotifManager;
	private Notification mDownNotification;
	private PendingIntent mDownPendingIntent;
	private RemoteViews mContentView;
	private int mNotifyid;
	
	public DownLoadTaskNotification(Context context, String ch_name, int notifyId) {
		createNotification(context, ch_name, notifyId);
	}

	/**
	 * 创建Notify通知
	 * 
	 * @param ch_name
	 */
	private void createNotification(Context context, String ch_name, int notifyId) {
		mNotifyid = notifyId;
		mNotifManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mDownNotification = new Notification(android.R.drawable.stat_sys_download,
				context.getString(ResourcesTool.getResourceIdForString("notif_down_file")),
				System.currentTimeMillis());
		// Both flags are combined: the notification is ongoing, and it is also set to clear when
		// tapped.
		mDownNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mDownNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mContentView = new RemoteViews(context.getPackageName(), 
				ResourcesTool.getResourceIdForLayout("phone_adapp_download_notification"));
		mContentView.setImageViewResource(ResourcesTool.getResourceIdForID("downLoadIcon"),
				android.R.drawable.stat_sys_download);
		mContentView.setTextViewText(ResourcesTool.getResourceIdForID("downLoadName"),
				context.getString(ResourcesTool.getResourceIdForString("notif_down_title")) + ch_name);
		Intent updateIntent = new Intent();									
		// Uses an empty Intent with request code 0, so tapping launches no particular activity.
		mDownPendingIntent = PendingIntent.getActivity(context, 0, updateIntent, 0);
		mDownNotification.contentView = mContentView;
		mDownNotification.contentIntent = mDownPendingIntent;
		mNotifManager.notify(mNotifyid, mDownNotification);
	}
	/**
	 * 更新Notify通知
	 * 
	 * @param progress
	 */
	public void updataNotification(int notifyid, int progress) {
		mContentView.setTextViewText(ResourcesTool.getResourceIdForID("progressPercent")
				, progress + "%");
		mContentView.setProgressBar(ResourcesTool.getResourceIdForID("downLoadProgress")
				, 100, progress,false);
		mDownNotification.contentView = mContentView;
		mDownNotification.contentIntent = mDownPendingIntent;
		mNotifManager.notify(mNotifyid, mDownNotification);
	}
	/**
	 * 取消notification
	 */
	public void cancelNotification(int notifyid) {
		if (mNotifManager != null) {
			mNotifManager.cancel(notifyid);
		}
	}
}
