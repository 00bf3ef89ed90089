/*
 * Posts a notification described by a PushMsgNotificationInfo through the system
 * NotificationManager. Nothing is posted when the context is null, the info is null or the info
 * has no pending intent.
 */
package org.velreren.android.video.controllerlayer.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class PushMsgNotification {
	
	/**
	 * 发送消息通知
	 * @param mContext 为null时不发送
	 * @param mPushMsgNotificationInfo 通知的各项内容
	 */
	public static void notificationPushMsgToPlay(Context mContext,PushMsgNotificationInfo mPushMsgNotificationInfo){
		if(mContext != null){
			sendPushMsgNotification(mContext, mPushMsgNotificationInfo);
		}
	}

	/**
	 * 发送消息通知栏消息，没有pendingIntent时不发送
	 * @param mContext
	 * @param mPushMsgNotificationInfo
	 */
	private static void sendPushMsgNotification(Context mContext,PushMsgNotificationInfo mPushMsgNotificationInfo) {
		// Fills the Notification fields directly and stamps the current time. Calling notify with
		// notificationId replaces any earlier notification posted with the same id.
		if(mPushMsgNotificationInfo != null && mPushMsgNotificationInfo.pendingIntent!=null){
			
			NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification();
			notification.flags = mPushMsgNotificationInfo.flags;
			notification.icon = mPushMsgNotificationInfo.icon;
			notification.tickerText = mPushMsgNotificationInfo.tickerText;
			notification.contentView = mPushMsgNotificationInfo.remoteViews;
			notification.contentIntent = mPushMsgNotificationInfo.pendingIntent;
			notification.defaults = mPushMsgNotificationInfo.defaults;
			notification.when = System.currentTimeMillis();
			notificationManager.notify(mPushMsgNotificationInfo.notificationId, notification);
		}
		
	}
}
