/*
 * Shows a push message as a status-bar notification after checking whether it may be shown, and
 * leaves icon, layout and tap targets to an app-supplied IPushMsgControl. A single shared instance
 * holds the context, the control and the flag that allows pushes. setPushMsgControl must be called
 * before pushMsgNormalType, since the checks and the builder call the control directly. For a
 * message that is shown, it posts through PushMsgNotification, stores the message id in
 * preferences so that the same id is not shown twice in a row, and sends a statistics ping.
 */
package org.velreren.android.video.controllerlayer.pushmessage;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.FavorObject;
import org.velreren.android.corejar.model.PushMsg;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.StatisticsUtil;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveFavor;

/**
 * 主要提供发送通知的方法，
 * 调用该类的方法需要传进应用自定义的Control类，（必须实现IPushMsgControl接口）
 * 这样可以使该类不会改变方法而适用于所有应用使用
 *
 */
public class PushMsgHandler {

	private static final String TAG = "PushMsgHandler";
	/**是否在App退出时才允许弹推送消息**/
	private boolean isAppQuitCanPushMsg = true;
	/**
	 * Set through setPushMsgControl and null until then.
	 */
	private IPushMsgControl pushMsgControl;
	private Context context;
	/**
	 * Created lazily; the context passed on the first call is kept for the life of the process,
	 * and later contexts are ignored.
	 */
	private static PushMsgHandler _instance;
	
	private PushMsgHandler(Context mContext) {
		context = mContext;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized PushMsgHandler getInstance(Context mContext) {
		if(_instance == null) {
			_instance = new PushMsgHandler(mContext);
		}
		return _instance;
	}
	
	public void setPushMsgControl(IPushMsgControl mPushMsgControl) {
		this.pushMsgControl = mPushMsgControl;
	}
	
	/**
	 * 显示普通推送消息通知
	 */
	public void pushMsgNormalType(PushMsg mPushMsg) {
		if(isPushMsg(mPushMsg)) {
			
			PushMsgNotificationInfo mPushMsgNotificationInfo = PushMsgNotificationInfo.getPushMsgNotificationInfo()
			.setIcon(pushMsgControl.getNotificationIcon())
			.setFlags(Notification.FLAG_AUTO_CANCEL)
			.setDefaults(Notification.DEFAULT_SOUND)
			.setNotificationId(mPushMsg.msg.id)
			.setTickerText(mPushMsg.msg.title)
			.setRemoteViews(pushMsgControl.getNotificationRemoteViews(context, mPushMsg.msg.title,mPushMsg.msg.content,1));
			
			// The at field selects the tap target. 0 passes the message content as the id, 1 the
			// pushed album, 2, 3 and 5 pass av with entry types 6, 5 and 7, and 4 passes the album
			// id and tv id. Any other value leaves pendingIntent null, so PushMsgNotification
			// posts nothing.
			switch(mPushMsg.at) {
			case 0:
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.msg.content,
						0,
						mPushMsg.msg.id));
				break;
			case 1:
				//专辑类型的推送消息
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.pushAlbum,
						1,
						mPushMsg.msg.id));
				break;
			case 2:
				//"2 : 跳到视频首页(视频列表)"
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.av,
						6,
						mPushMsg.msg.id));
				break;
			case 3:
				//"3 : 跳到直播首页"
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.av,
						5,
						mPushMsg.msg.id));
				break;
			case 4:
				//"4 : 播放指定集（专辑id、tvid）"
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.albumId,
						2,
						mPushMsg.tvId));
				break;
			case 5:
				//"5 : 频道、直播频道首页"
				mPushMsgNotificationInfo.setPendingIntent(pushMsgControl.getPendingIntent(context,
						mPushMsg.av,
						7,
						mPushMsg.msg.id));
				break;
			}
			
			// Posting, saving the id and the statistics call run after the switch for every
			// message that passed isPushMsg.
			PushMsgNotification.notificationPushMsgToPlay(context, mPushMsgNotificationInfo);
			// Saving the id here is what makes isPushMsg reject an immediate repeat of this
			// message.
			SharedPreferencesFactory.setPushMsgId(context, mPushMsg.msg.id);
			//推送消息推送成功向服务器发送PingBack
			StatisticsUtil.statistics(StatisticsUtil.Type.PUSH_MSG,0,context,"",null,1,mPushMsg.msg.id);
			DebugLog.log("push_msg_log",TAG,"Send Notification And Pingback Successful! [msg.id = "+mPushMsg.msg.id+" ]");
		}
	}
	
	/**
	 * 判断该推送消息是否应该显示
	 */
	private boolean isPushMsg(PushMsg mPushMsg) {
		
		// The checks run in order, and the first one that fails is logged. The control and the
		// flag must allow pushes, the stored setting must be "-1" (the default when unset), title
		// and content must be non-empty, and the id must differ from the last stored one (default
		// 0). For example, with 12 stored, id 12 is dropped and id 13 is shown.
		if(pushMsgControl.isPushMsg() && isAppQuitCanPushMsg) {
			if("-1".equals(SharedPreferencesFactory.getSettingPushMsgOff(context, "-1"))) {
				if(!StringUtils.isEmpty(mPushMsg.msg.title) && !StringUtils.isEmpty(mPushMsg.msg.content)) {
					if(mPushMsg.msg.id == SharedPreferencesFactory.getPushMsgId(context,0)){
						DebugLog.log("push_msg_log",TAG,"Not Push Msg Cause Message Id Existed[ mPushMsg.msg.id = "+mPushMsg.msg.id+" ]");
					} else {
							return true;
					}
				} else {
					DebugLog.log("push_msg_log",TAG,"Not Push Msg Cause title or content is empty");
				}
			} else {
				DebugLog.log("push_msg_log",TAG,"Not Push Msg Cause Setting is switch off");
			}
		} else {
			DebugLog.log("push_msg_log",TAG,"Not Push Msg Cause App Is Running[ isAppQuitCanPushMsg = "+isAppQuitCanPushMsg+" ]");
		}
		
		return false;
	}
	
	/**
	 * 显示追剧消息通知
	 */
	public void pushMsgChaseType(PushMsg mPushMsg) {
	}
	
	/**
	 * 判断该追剧消息是否应该显示
	 * @param mPushMsg
	 * @return
	 */
	private boolean isPushChaseMsg(PushMsg mPushMsg) {
		if(pushMsgControl.isPushMsg() && isAppQuitCanPushMsg) {
			return mPushMsg.favs.size() == 0 ? false : true;
		} else {
			DebugLog.log("push_msg_log",TAG,"Not Push Msg Cause App Is Running[ isAppQuitCanPushMsg = "+isAppQuitCanPushMsg+" ]");
		}
		return false;
	}
	
	/**
	 * 更新追剧列表中某一个item的状态
	 * @param favorObj
	 * @param status
	 */
	private void updateFavorStatus(FavorObject favorObj,int status) {
		favorObj.status = status;
		ControllerManager.getRequestController().addDBTask(new DBTaskSaveFavor(favorObj,null));
	}
	
	/**
	 * 停止当前的服务，中止进程（结束应用）
	 */
	private void stopServiceAndKillProcess() {
		if(context instanceof Service) {
			Service mService = (Service)context;
			mService.stopSelf();
		}
		DebugLog.log("push_msg_log",TAG,"Stop Service When Get OPEN_TYPE_FORBIDDEN Message!");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * App是否退出
	 * @return
	 */
	public boolean isAppQuitCanPushMsg() {
		return isAppQuitCanPushMsg;
	}

	/**
	 * 设置App是否退出
	 * @param isAppQuitCanPushMsg
	 */
	public void setAppQuitCanPushMsg(boolean isAppQuitCanPushMsg) {
		// Setting this to false makes isPushMsg reject every message until it is set back to true.
		this.isAppQuitCanPushMsg = isAppQuitCanPushMsg;
	}
}
