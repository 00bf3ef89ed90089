/*
 * Handles each request on the IntentService worker thread, one at a time, choosing the work by the
 * op-type extra. A launch records a host when none is set, registers an enabled app, pulls, checks
 * the exception log and hands the process to ProtectService. A pull fetches the messages since the
 * last pull and saves them. It then queues an alarm for each message plus the next pull, and
 * stores those alarms. A fired message alarm leads to deliver, which broadcasts the stored message
 * to its app.
 */
package com.nearme.mcs.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.nearme.mcs.MCSManager;
import com.nearme.mcs.alarm.AlarmScheduler;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.CrashHandler;
import com.nearme.mcs.util.McsConstants;
import com.nearme.mcs.util.McsUtils;
import com.nearme.mcs.util.ServerHosts;

import org.json.JSONObject;

import java.util.List;

/**
 * The MCS service (process ":mcs"): on launch it makes this app the MCS host, registers the app,
 * pulls messages and schedules them; when a message's alarm fires it hands the message to the
 * app's MCS receiver; it also sends the exception log.
 */
public class MCSService extends IntentService {
    public static final String TAG = MCSService.class.getSimpleName();
    /**
     * Op types are read from SERVICE_OP_TYPE_KEY; alarms come in as McsConstants.OP_ALARM.
     */
    public static final int OP_LAUNCH = 1;
    public static final int OP_PING = 5;
    public static final int OP_REPORT_EXP_LOG = 9;
    /** Alarm content types (AlarmScheduler). */
    private static final int ALARM_PULL = 1;
    private static final int ALARM_MESSAGE = 3;

    public MCSService() {
        super(TAG);
    }

    /** What a deferred exception-log check runs with. */
    static final class UpdateExpLogTask {
        final Context context;

        UpdateExpLogTask(Context context) {
            this.context = context;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An intent without the op extra counts as a launch; unknown ops do nothing.
        switch (intent.getIntExtra(McsConstants.SERVICE_OP_TYPE_KEY, OP_LAUNCH)) {
            case OP_LAUNCH:
                launch();
                break;
            case McsConstants.OP_ALARM:
                onAlarm(intent.getIntExtra("alarmType", -1), intent.getIntExtra(McsConstants.REQ_CODE_KEY, -1));
                break;
            case OP_PING:
                pull();
                break;
            case OP_REPORT_EXP_LOG:
                McsUtils.uploadExpLog(this);
                break;
            default:
                break;
        }
    }

    private void launch() {
        String pkg = getPackageName();
        // The host package and SDK version are written only while no host is recorded.
        if (ServerHosts.isEmpty(ConfigStore.getHostPkgName())) {
            ConfigStore.setHostPkgName(pkg);
            ConfigStore.setHostSdkVersion(McsUtils.MCS_SDK_VERSION);
        }
        McsUtils.saveAppInfoActivated(this, pkg, true);
        // A failed registration is logged, and the launch still goes on to pull.
        if (ConfigStore.isKeyEnabled(pkg)) {
            try {
                McsUtils.post(this, "/mcs/register", McsUtils.requestHead(this));
            } catch (Exception e) {
                McsUtils.recordExceptionLog(this, 1, e);
            }
        }
        pull();
        // Calling run() executes the check inline on this thread, after the pull.
        new UpdateExpLogRunnable(new UpdateExpLogTask(this), false).run();
        // The protect service watches this process from here on.
        Intent protect = new Intent(this, ProtectService.class);
        protect.putExtra("init_process_monitor", true);
        protect.putExtra("service_signature_key", McsUtils.computeSignature(getPackageName()));
        startService(protect);
    }

    private void onAlarm(int type, int requestCode) {
        if (type == ALARM_PULL) {
            pull();
        } else if (type == ALARM_MESSAGE) {
            deliver(requestCode);
        }
    }

    /** Fetches new messages and schedules each one, then the next pull. */
    private void pull() {
        // With the switch off or no network, no next pull is scheduled here either.
        if (!ConfigStore.isGlobalSwitchOn() || !McsUtils.isNetworkConnected(this)) {
            return;
        }
        try {
            JSONObject body = McsUtils.requestHead(this);
            body.put("lastPullTime", ConfigStore.getLastPullTime());
            JSONObject answer = McsUtils.post(this, "/mcs/pull", body);
            // A null answer keeps the old pull time, so the next pull asks from that time again.
            if (answer == null) {
                return;
            }
            long now = McsUtils.currentTimeMillis();
            ConfigStore.setLastPullTime(String.valueOf(now));
            List<MessageEntity> messages = McsUtils.saveMessages(this, answer.optJSONArray("messages"), now);
            AlarmScheduler scheduler = AlarmScheduler.getInstance();
            for (MessageEntity message : messages) {
                scheduler.scheduleMessage(this, message);
            }
            // The schedule calls only queue alarm records; saveAlarms must come last to store
            // them.
            scheduler.schedulePull(this, AlarmScheduler.NO_DELAY);
            scheduler.saveAlarms();
        } catch (Exception e) {
            // A failure before saveAlarms leaves the queued alarms unstored.
            McsUtils.recordExceptionLog(this, 1, e);
        }
    }

    /** Sends a due message to its app's receiver, unless it expired or the app isn't registered. */
    private void deliver(int requestCode) {
        // If no row has the alarm's request code, nothing is sent.
        MessageEntity message = McsUtils.findMessage(this, McsConstants.REQUEST_CODE_COLUMN, String.valueOf(requestCode));
        if (message == null) {
            return;
        }
        // Past the end time that MCSManager gives, the row is marked expired instead of sent.
        if (McsUtils.currentTimeMillis() > MCSManager.getInstance().getMsgEndTime(message)) {
            McsUtils.updateMessageStatus(this, message.getGlobalId(), McsConstants.CODE_EXPIRED);
            return;
        }
        String pkg = message.getPkgName();
        // A disabled key leaves the message unsent and its status unchanged.
        if (!ConfigStore.isKeyEnabled(pkg)) {
            return;
        }
        Intent intent = new Intent(pkg + McsConstants.MSG_RECEIVER_ACTION_SUFFIX);
        intent.setPackage(pkg);
        intent.putExtra(McsConstants.MESSAGE_ENTITY_KEY, message);
        // Only receivers that hold the package's receive permission get the broadcast.
        sendBroadcast(intent, pkg + McsConstants.RECEIVE_MSG_PERMISSION_SUFFIX);
        // sendBroadcast doesn't wait for receivers, so status 2 means the message was sent, not
        // that it was received.
        McsUtils.updateMessageStatus(this, message.getGlobalId(), 2);
    }
}
