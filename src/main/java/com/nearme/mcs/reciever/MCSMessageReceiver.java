package com.nearme.mcs.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsConstants;

/**
 * Base of an app's message receiver: the MCS service sends each due message to
 * "&lt;package&gt;.action.MCS_MSG_RECEIVER" with the message in the "messageEntity" extra.
 */
public abstract class MCSMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action != null && action.endsWith(McsConstants.MSG_RECEIVER_ACTION_SUFFIX)) {
            MessageEntity entity = intent.getParcelableExtra(McsConstants.MESSAGE_ENTITY_KEY);
            onReceiveMessage(context, entity);
        }
    }

    protected abstract void onReceiveMessage(Context context, MessageEntity messageEntity);
}
