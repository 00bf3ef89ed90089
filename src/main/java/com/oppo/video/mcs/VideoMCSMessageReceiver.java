/*
 * Receives pushed messages from the MCS library and turns play-online-video messages into a system
 * notification. Messages are dropped if the user preference or the VideoUtils network-access
 * switch forbids them. Tapping the notification sends a broadcast back to this receiver, and
 * dismissing it starts MCSMsgACKService. On a tap, the receiver reports the read to MCSManager. It
 * then opens OnlinePlayerActivity with the aid when Wi-Fi or mobile data is available, or shows a
 * toast otherwise.
 */
package com.oppo.video.mcs;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.reciever.MCSMessageReceiver;
import com.oppo.video.R;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;

/**
 * The Class VideoMCSMessageReceiver.
 */
public class VideoMCSMessageReceiver extends MCSMessageReceiver {
    
    private static final String TAG_LOG = VideoMCSMessageReceiver.class.getSimpleName();
    
    /**
     * Action  : User click the notification.
     */
     private static final String ACTION_CLICK_NOTIFICATION = "com.oppo.video.mcs.action.CLICK_NOTIFICATION";

    /*
     *     (non-Javadoc)
     * @see com.nearme.mcs.reciever.MCSMessageReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        MyLog.e(TAG_LOG, "onReceive  action:" + action);
        
        // Only the app's own click action is handled here; every other action goes to the
        // MCSMessageReceiver superclass.
        if (ACTION_CLICK_NOTIFICATION.equals(action)) {
            handleClickNotification(context, intent);
        } else {
            super.onReceive(context, intent);
        }
    }

    /*
     * (non-Javadoc) 
     * @see com.nearme.mcs.reciever.MCSMessageReceiver#onReceiveMessage(android.content.Context, com.nearme.mcs.entity.MessageEntity) 
     */
    @Override
    protected void onReceiveMessage(Context context, MessageEntity messageEntity) {
        MyLog.e(TAG_LOG, "messageEntity:" + messageEntity);
        
        if (null == messageEntity) {
            MyLog.e(TAG_LOG, "onReceiveMessage: messageEntity is null.");
            return;
        }

        /* If the boolean value is false, it means user turn off the message notify event. */
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference defaults to true, so a user who never touched the setting still gets
        // notifications.
        boolean IsMcsEnabled = sp.getBoolean("pref_message_center", true);
        if (!IsMcsEnabled) {
            MyLog.e(TAG_LOG, "onReceiveMessage: mcs is not enabled.");
            return;
        }
        
        /* If the value is false, network access is not allowed. */
        if (!VideoUtils.mCTANetworkAccessSwitch) {
            MyLog.e(TAG_LOG, "onReceiveMessage: VideoUtils.mCTANetworkAccessSwitch is false.");
            return;
        }

        // Reached only when both the preference and the static VideoUtils switch allow it.
        MCSMessageContent mcscontent = new MCSMessageContent(messageEntity.getContent());
        
        Notification notification = null;
        String rule = messageEntity.getRule();
        
        /*
         * Handle the rule
         */
        if (MCSConstants.RULE_PLAY_ONLINE_VIDEO.equals(rule)) {
            // Messages with any other rule are dropped without a notification. The request code
            // doubles as the notification id with a null tag, so a later message with the same
            // code replaces the earlier notification instead of adding one.
            int id = messageEntity.getRequestCode();
            notification = createNotification(context, messageEntity, mcscontent);
            if(null != notification) {
                NotificationManagerHelper.postNotify(context, id, null, notification);
                MyLog.e(TAG_LOG, "has post Notification - id =" + id);
            }
        }
    }
    
    
    /**
     * Builds a notification titled with the entity's title and showing the content text. Tapping
     * it broadcasts back to this receiver, and dismissing it starts MCSMsgACKService with the
     * delete op type. Returns null for a null entity.
     */
    private Notification createNotification(Context mContext, MessageEntity messageEntity, MCSMessageContent mcscontent) {
        Notification notification = null;
        if (null == messageEntity) {
            return notification;
        }

        if (null == mcscontent) {
            mcscontent = new MCSMessageContent(messageEntity.getContent());
        }
        
        if (null != messageEntity) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setContentTitle(messageEntity.getTitle());
            builder.setContentText(mcscontent.content);
            builder.setSmallIcon(R.drawable.ic_launcher_video);
            
            int requestCode = messageEntity.getRequestCode();
            
            Intent intent = new Intent(ACTION_CLICK_NOTIFICATION);
            // Restricting the broadcast to this package keeps receivers in other apps from getting
            // it.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra(MCSConstants.EXTRA_MESSAE_ENTITY, messageEntity);
            intent.putExtra(MCSConstants.EXTRA_MESSAGE_CONTENT, mcscontent);
            intent.putExtra(MCSConstants.EXTRA_USER_OP_TYPE, MCSConstants.OP_TYPE_USER_READ_MSG);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so a
            // repeated request code delivers the newest entity and content.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Intent deleteIntent = new Intent(mContext, MCSMsgACKService.class);
            deleteIntent.putExtra(MCSConstants.EXTRA_MESSAE_ENTITY, messageEntity);
            deleteIntent.putExtra(MCSConstants.EXTRA_USER_OP_TYPE, MCSConstants.OP_TYPE_USER_DELETE_MSG);
            // The delete intent uses the request code plus one. For example, code 7 gives
            // notification id 7, click broadcast code 7 and delete service code 8.
            PendingIntent deletePendingIntent = PendingIntent.getService(mContext, requestCode + 1, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);
            
            // Uses the default sound, vibration and lights. The notification clears itself when
            // tapped, and re-posting the same id does not alert again.
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            
            notification = builder.getNotification();
        }
        return notification;
    }
    
    
    /**
     * Reports the read to MCSManager before acting on the rule, so the acknowledgement is sent
     * even when no network lets the player open.
     */
    private void handleClickNotification(Context context, Intent intent) {
        MessageEntity entity = (MessageEntity) intent.getParcelableExtra(MCSConstants.EXTRA_MESSAE_ENTITY);
        if (null == entity) {
            MyLog.e(TAG_LOG, "handleClickNotification: entity is null, why?");
        } else {
            MCSManager.getInstance().readMsgACK(context, entity);
            MCSMessageContent mcscontent = (MCSMessageContent) intent.getParcelableExtra(MCSConstants.EXTRA_MESSAGE_CONTENT);
            if (null == mcscontent) {
                mcscontent = new MCSMessageContent(entity.getContent());
            }
            handlePush(context, entity, mcscontent);
        }
    }
    
    /**
     * Only the play-online-video rule launches anything; other rules end after the
     * acknowledgement.
     */
    private void handlePush(Context mContext, MessageEntity messageEntity, MCSMessageContent mcscontent) {
        String rule = messageEntity.getRule();
        MyLog.d(TAG_LOG, "handlePush -- rule =" + rule);
        if(!TextUtils.isEmpty(rule)) {
            if(MCSConstants.RULE_PLAY_ONLINE_VIDEO.equals(rule)) {
                handlePlayOnlineVideo(mContext, mcscontent);
            }
        }
    }
    
    private void handlePlayOnlineVideo(Context mContext, MCSMessageContent mcscontent) {
        // Same network gate as MCSMsgACKService: Wi-Fi or mobile data starts OnlinePlayerActivity
        // with the aid extra, and neither shows a toast.
        if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
            MyLog.d(TAG_LOG, "handlePlayOnlineVideo -- mcscontent.aid =" + mcscontent.aid);
            
            Intent intent = new Intent(mContext, OnlinePlayerActivity.class);
            intent.putExtra("aid", mcscontent.aid);
            startActivity(mContext, intent);
        } else {
            MyLog.d(TAG_LOG, "handlePlayOnlineVideo -- no network");
            VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
        }
    }
    
    private void startActivity(Context context, Intent intent) {
        if (null != intent) {
            // A broadcast receiver's context is not an activity, so startActivity needs the
            // new-task flag; a missing activity is only logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MyLog.e(TAG_LOG, "ActivityNotFoundException: " + intent.getComponent());
            }
        }
    }
}
