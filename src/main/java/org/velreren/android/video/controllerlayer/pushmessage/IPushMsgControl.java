/*
 * Callbacks an app implements so that PushMsgHandler can decide whether pushes are allowed and can
 * get the icon, layout and tap targets for a notification without app-specific code.
 */
package org.velreren.android.video.controllerlayer.pushmessage;

import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import hessian._A;

public interface IPushMsgControl {
	
	public boolean isPushMsg();
	
	public int getNotificationIcon();
	
	public int getDefaultPushMsgInterval();
	
	public RemoteViews getNotificationRemoteViews(Context mContext,String mTitle, String mContent, int iconResId);
	
	public PendingIntent getPendingIntent(Context mContext, _A mAlbum, int enterType, int msgId);
	
	public PendingIntent getPendingIntent(Context mContext, String qipuId,int enterType, int msgId);
	
	/**
	 * PushMsgHandler uses this overload only for message type 4, passing an album id and a tv id.
	 */
	public PendingIntent getPendingIntent(Context mContext, String albumId,int enterType, String tvId);
	

}
