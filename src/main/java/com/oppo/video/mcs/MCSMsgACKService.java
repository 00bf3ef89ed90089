/*
 * Handles a user's dismissal or read of a pushed message on a worker thread. It reports the
 * matching acknowledgement to MCSManager and, for a read play-online-video message, opens the
 * online player when a network is available. The message entity and operation type arrive as
 * Intent extras. The notification built by VideoMCSMessageReceiver starts this service with the
 * delete type when the user dismisses the notification.
 */
package com.oppo.video.mcs;

import android.app.IntentService;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.entity.MessageEntity;
import com.oppo.video.R;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;

public class MCSMsgACKService extends IntentService {
    
    private static final String TAG_LOG = MCSMsgACKService.class.getSimpleName();
    
    public MCSMsgACKService() {
        // Names the IntentService worker thread; intents are handled one at a time on it, and the
        // service stops itself once its queue is empty.
        super(TAG_LOG);  
    }  
  
    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(android.content.Intent)
     */
    protected void onHandleIntent(Intent intent) {
        MyLog.d(TAG_LOG, "onHandleIntent");
        if (null != intent) {
            try {
                // A missing op type reads as -1 and is rejected below together with a missing
                // entity.
                int opType = intent.getIntExtra(MCSConstants.EXTRA_USER_OP_TYPE, -1);
                MessageEntity messageEntity = (MessageEntity) intent.getParcelableExtra(MCSConstants.EXTRA_MESSAE_ENTITY);
                MyLog.d(TAG_LOG, "messageEntity:" + messageEntity);
                if (null == messageEntity || -1 == opType) {
                    MyLog.e(TAG_LOG, "handleClickNotification: entity is null, why?");
                } else {
                    switch (opType) {
                    case MCSConstants.OP_TYPE_USER_DELETE_MSG:
                        MyLog.e(TAG_LOG, "OP_TYPE_USER_DELETE_MSG");
                        MCSManager.getInstance().clearMsgACK(this, messageEntity);
                        doAfterUserDeleteMsg(this, messageEntity);
                        break;
                    case MCSConstants.OP_TYPE_USER_READ_MSG:
                        MyLog.e(TAG_LOG, "OP_TYPE_USER_READ_MSG");
                        MCSManager.getInstance().readMsgACK(this, messageEntity);
                        // Uses the parcelled content when the sender supplied it; otherwise it
                        // re-parses the JSON held by the entity.
                        MCSMessageContent mcscontent = (MCSMessageContent) intent.getParcelableExtra(MCSConstants.EXTRA_MESSAGE_CONTENT);
                        if (null == mcscontent) {
                            mcscontent = new MCSMessageContent(messageEntity.getContent());
                        }
                        doAfterUserReadMsg(this, messageEntity, mcscontent);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading extras or acknowledging is only printed, so a bad
                // intent is logged instead of crashing the process.
                e.printStackTrace();
            }
        }
    }
    
    private void doAfterUserDeleteMsg(Context mContext, MessageEntity messageEntity) {
        MyLog.e(TAG_LOG, "doAfterUserDeleteMsg");
    }
    
    /**
     * Acts only on the play-online-video rule; for an empty or other rule, the read
     * acknowledgement already sent is the only effect.
     */
    private void doAfterUserReadMsg(Context mContext, MessageEntity messageEntity, MCSMessageContent mcscontent) {
        String rule = messageEntity.getRule();
        MyLog.d(TAG_LOG, "doAfterUserReadMsg -- rule =" + rule);
        if(!TextUtils.isEmpty(rule)) {
            if(MCSConstants.RULE_PLAY_ONLINE_VIDEO.equals(rule)) {
                handlePlayOnlineVideo(mContext, mcscontent);
            }
        }
    }
    
    private void handlePlayOnlineVideo(Context mContext, MCSMessageContent mcscontent) {
        // Either Wi-Fi or mobile data is enough; with neither, the user gets a toast instead of
        // the player.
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
            // Required when starting an activity from a non-activity context such as this service;
            // setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                MyLog.e(TAG_LOG, "ActivityNotFoundException: " + intent.getComponent());
            }
        }
    }
}
