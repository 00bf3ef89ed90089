/*
 * Singleton front end for message-service calls: it registers the calling package and sends read
 * or cleared acknowledgements for messages. It also derives a message's start and end times.
 * Registration and acknowledgements check their input on the caller's thread, then hand the work
 * to PriorityAsyncTask as PackageRegisterTask or MsgAckTask runnables built with the application
 * context. A null entity or an empty global id is only logged, and no task is queued.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.common.task.PriorityAsyncTask;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.ServerHosts;
import com.nearme.mcs.util.McsUtils;

public final class MCSManager {
    /**
     * A zero-length array used only as the monitor for creating the instance.
     */
    private static final byte[] LOCK              = new byte[0];
    private static final String TAG               = MCSManager.class.getSimpleName();
    private static       MCSManager instance      = null;

    private void setPackageRegisterState(Context context) {
        if (null != context) {
            // Taking the application context keeps the queued task from holding a shorter-lived
            // caller context such as an activity.
            final Context appContext = context.getApplicationContext();
            PriorityAsyncTask.execute(new PackageRegisterTask(this, appContext));
        }
    }

    private void setMessageACKState(Context context, boolean read, String globalId) {
        if (null != context) {
            Context appContext = context.getApplicationContext();
            PriorityAsyncTask.execute(new MsgAckTask(this, appContext, globalId, read));
        }
    }

    public static MCSManager getInstance() {
        // Double-checked: the unsynchronized test skips locking once the instance exists, and the
        // second test under LOCK stops two racing callers from each building one.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new MCSManager();
                }
            }
        }
        return instance;
    }

    private MCSManager() {
        // do nothing
    }

    /**
     * 清除消息的上报
     *
     * @param context Context
     * @param entity  MessageEntity
     */
    public final void clearMsgACK(Context context, MessageEntity entity) {
        // A clear is sent with read set to false; a null entity is only logged.
        if (null != entity) {
            setMessageACKState(context, false, entity.getGlobalId());
        } else {
            McsLog.e();
        }
    }

    /**
     * 清除消息的上报
     *
     * @param context  Context
     * @param globalId String
     */
    public final void clearMsgACK(Context context, String globalId) {
        // An empty global id is logged and dropped rather than queued.
        if (ServerHosts.isEmpty(globalId)) {
            McsLog.e();
        } else {
            setMessageACKState(context, false, globalId);
        }
    }

    public final long getHashTime(Context context, int type) {
        return McsUtils.computeHashTime(context, type);
    }

    /**
     * 获取消息有效的结束时间
     *
     * @param entity MessageEntity
     * @return long
     */
    public final long getMsgEndTime(MessageEntity entity) {
        long endtime = 0L;
        if (null != entity) {
            // End time is start plus past time plus expire: start 1,000, past 500 and expire 3,000
            // give 4,500. A null entity yields 0.
            long base = entity.getStart() + entity.getPastTime();
            endtime = base + entity.getExpire();
        }
        return endtime;
    }

    /**
     * 获取消息的开始时间
     *
     * @param entity MessageEntity
     * @return long
     */
    public final long getMsgStartTime(MessageEntity entity) {
        long starttime = 0L;
        if (null != entity) {
            // Start time is past time plus start, e.g. 500 + 1,000 = 1,500, so it equals
            // getMsgEndTime minus expire.
            long base = entity.getPastTime();
            starttime = base + entity.getStart();
        }
        return starttime;
    }

    /**
     * 已读消息的上报
     *
     * @param context Context
     * @param entity  MessageEntity
     */
    public final void readMsgACK(Context context, MessageEntity entity) {
        if (null != entity) {
            setMessageACKState(context, true, entity.getGlobalId());
        } else {
            McsLog.e();
        }
    }

    /**
     * 已读消息的上报
     *
     * @param context  Context
     * @param globalId String
     */
    public final void readMsgACK(Context context, String globalId) {
        if (ServerHosts.isEmpty(globalId)) {
            McsLog.e();
        } else {
            setMessageACKState(context, true, globalId);
        }
    }

    /**
     * 注册
     *
     * @param context Context
     */
    public final void register(Context context) {
        if (null != context) {
            // The registration task is queued first, then McsUtils.executeTask is called with the
            // caller's context; a null context skips both.
            setPackageRegisterState(context);
            McsUtils.executeTask(context);
        }
    }


}
