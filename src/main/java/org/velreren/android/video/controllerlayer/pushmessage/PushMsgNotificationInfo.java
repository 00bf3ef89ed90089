/*
 * Mutable holder for notification settings. Each setter stores one value and returns the same
 * object, so PushMsgHandler can chain the calls, and PushMsgNotification reads the public fields
 * directly.
 */
package org.velreren.android.video.controllerlayer.pushmessage;

import android.app.PendingIntent;
import android.widget.RemoteViews;

/**
 * 通知的各项内容，通过链式的set方法设置后传给PushMsgNotification.notificationPushMsgToPlay()
 *
 */
public class PushMsgNotificationInfo {
	/**
	 * 消息通知flag
	 */
	public int flags;
	/**
	 * 消息通知默认效果
	 */
	public int defaults;
	/**
	 * 通知出现时，左边渐变栏上显示的图标
	 */
	public int icon;
	/**
	 * 消息通知标识ID
	 */
	public int notificationId;
	/**
	 * 此条通知展示的通知标题
	 */
	public String tickerText;
	/**
	 * 此条通知展示的通知或跳转路径
	 */
	public PendingIntent pendingIntent;
	/**
	 * RemoteViews
	 */
	public RemoteViews remoteViews;
	
	/**
	 * Returns a new instance on each call, with all fields zero or null; pendingIntent must be
	 * set, or the notification is not posted.
	 */
	public static PushMsgNotificationInfo getPushMsgNotificationInfo() {
		return new PushMsgNotificationInfo();
	}
	
	/**
	 * Used as the notify id, so two messages with the same id replace each other on screen.
	 */
	public PushMsgNotificationInfo setNotificationId(int mNotificationId) {
		this.notificationId = mNotificationId;
		return this;
	}
	
	public PushMsgNotificationInfo setFlags(int mFlags) {
		this.flags = mFlags;
		return this;
	}
	
	public PushMsgNotificationInfo setIcon(int mIcon) {
		this.icon = mIcon;
		return this;
	}
	
	public PushMsgNotificationInfo setDefaults(int mDefaults) {
		this.defaults = mDefaults;
		return this;
	}
	
	public PushMsgNotificationInfo setTickerText(String mTickerText) {
		this.tickerText = mTickerText;
		return this;
	}
	
	public PushMsgNotificationInfo setRemoteViews(RemoteViews mRemoteViews) {
		this.remoteViews = mRemoteViews;
		return this;
	}
	
	public PushMsgNotificationInfo setPendingIntent(PendingIntent mPendingIntent) {
		this.pendingIntent = mPendingIntent;
		return this;
	}
	
}
