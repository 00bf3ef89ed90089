/*
 * Plans the service's alarms in two phases. Each schedule method derives a delay, builds a
 * PendingIntent for a fixed content type and request code, and only queues an AlarmRecord in
 * memory. saveAlarms later drains that queue and persists each record through McsUtils with
 * absolute fire and end times. Separately, setAlarms and cancelAlarms arm or cancel real alarms
 * from AlarmEntity lists, rebuilding each intent from its type and request code. The schedule
 * methods must run before saveAlarms for their records to be saved by that call.
 */
package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

import com.nearme.mcs.entity.AlarmEntity;
import com.nearme.mcs.entity.HolidayEntity;
import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.McsLog;
import com.nearme.mcs.util.McsUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AlarmScheduler {
    private static final int           HASH_TIME_HOLIDAY  = 10;
    private static final int           HASH_TIME_PULL     = 0;
    private static final int           HASH_TIME_REPORT   = 12;
    private static final int           HASH_TIME_STRATEGY = 12;
    public static final int            MAX_ALARM_TYPE     = 7;
    /**
     * Sentinel for the delay arguments: passing it makes schedulePull, scheduleStrategy,
     * scheduleStatistics and scheduleDbUpdate compute their default delay instead of using the
     * given one.
     */
    public static final long           NO_DELAY           = Long.MIN_VALUE;
    private static final String        PULL_NEXT_TIME     = "PullNextTime:";
    private static AlarmScheduler      instance           = null;
    private final static String        TAG                = AlarmScheduler.class.getSimpleName();
    private final Queue pendingAlarms =
            new LinkedList();

    private static PendingIntent buildIntent(Context context, int contentType, int requestCode) {
        return McsUtils.createAlarmPendingIntent(context, contentType, requestCode);
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    private AlarmScheduler() {
        // do nothing
    }

    /**
     * Delay and life time are relative milliseconds here; saveAlarms turns them into absolute
     * times. record.type is always 3, while the caller's type goes into alarmType.
     */
    private void enqueueAlarm(Context context, long delayTimeMS, long lifeTimeMS, PendingIntent alarmIntent, int requestCode, int type) {
        AlarmRecord record = new AlarmRecord(this);
        record.context = context;
        record.type = 3;
        record.start = delayTimeMS;
        record.expire = lifeTimeMS;
        record.intent = alarmIntent;
        record.requestCode = requestCode;
        record.alarmType = type;
        this.pendingAlarms.offer(record);
    }

    /**
     * Cancels each entity's alarm by rebuilding its intent from the entity's type and request
     * code, the same pair setAlarms uses. It returns true once the loop ends.
     */
    public static boolean cancelAlarms(Context context, List<AlarmEntity> entityList) {
        for (AlarmEntity alarmEntity : entityList) {
            new StringBuilder("cancelAlarm alarm: ").append(alarmEntity);
            McsLog.d();
            McsUtils.cancelAlarmIntent(context, buildIntent(context, alarmEntity.getType(), alarmEntity.getRequestCode()));
        }
        return true;
    }

    public final void scheduleReport(Context context) {
        new StringBuilder("PullNextTime:report statistics delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + 20000));
        McsLog.d();
        // Report alarm: content type 6, request code 4, a fixed 20,000 ms (20 s) delay and no end
        // limit. A null intent means nothing is queued.
        PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 6, 4);
        if (alarmIntent != null) {
            enqueueAlarm(context, 20000, Long.MAX_VALUE, alarmIntent, 4, 6);
        }
    }

    public final void schedulePull(Context context, long delayTimeMil) {
        // When ConfigStore says no next pull is needed, nothing is scheduled at all.
        boolean isNeedNextPullTime = ConfigStore.isNeedNextTimes();
        McsLog.d();
        if (isNeedNextPullTime) {
            int hours = ConfigStore.getNextHours();
            if (NO_DELAY == delayTimeMil) {
                // The default delay is the type-0 hash time plus the configured hours; 6 hours
                // adds 6 × 3,600,000 = 21,600,000 ms. The cast to long keeps large hour counts
                // from overflowing int.
                delayTimeMil = McsUtils.computeHashTime(context, 0) + (((long) hours) * 3600000);
            }
            McsLog.d();
            new StringBuilder("PullNextTime:pull msg delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.d();
            PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 1, 1);
            if (alarmIntent != null) {
                enqueueAlarm(context, delayTimeMil, Long.MAX_VALUE, alarmIntent, 1, 1);
            }
        }
    }

    public final void scheduleHoliday(Context context, HolidayEntity holidayEntity) {
        if (holidayEntity != null) {
            // Starts from the entity's own delay and adds the type-10 hash time; the request code
            // also comes from the entity, so each holiday is queued under its own code.
            long delayTimeMil = holidayEntity.getDelayTime();
            McsLog.d();
            new StringBuilder("PullNextTime:before hash holiday delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.d();
            delayTimeMil += McsUtils.computeHashTime(context, 10);
            McsLog.d();
            new StringBuilder("PullNextTime:after hash holiday delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.d();
            int requestCode = holidayEntity.getRequestCode();
            McsLog.d();
            PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 4, requestCode);
            if (alarmIntent != null) {
                enqueueAlarm(context, delayTimeMil, Long.MAX_VALUE, alarmIntent, requestCode, 4);
            }
        }
    }

    public final void scheduleMessage(Context context, MessageEntity msg) {
        if (msg != null) {
            // Unlike the other alarms, a message keeps its own expire as life time instead of
            // Long.MAX_VALUE.
            long delayTimeMil = msg.getStart();
            McsLog.d();
            new StringBuilder("PullNextTime:send msg to app delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
            McsLog.d();
            int requestCode = msg.getRequestCode();
            McsLog.d();
            PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 3, requestCode);
            if (alarmIntent != null) {
                enqueueAlarm(context, delayTimeMil, msg.getExpire(), alarmIntent, requestCode, 3);
                // Marks the message with status 1 only after its record was queued, so a null
                // intent leaves the status unchanged.
                McsUtils.updateMessageStatus(context, msg.getGlobalId(), 1);
            }
        }
    }

    /**
     * Arms an alarm for each entity 10,000 ms after its stored start time. It is synchronized with
     * saveAlarms on this instance.
     */
    public final synchronized boolean setAlarms(Context context, List<AlarmEntity> entityList) {
        for (AlarmEntity alarmEntity : entityList) {
            new StringBuilder("setAlarm alarm:").append(alarmEntity);
            McsLog.d();
            McsUtils.setAlarm(context, alarmEntity.getStartTime() + 10000L, buildIntent(context, alarmEntity.getType(), alarmEntity.getRequestCode()));
        }
        return true;
    }

    public final void scheduleStrategy(Context context, long delayTimeMil) {
        int days = ConfigStore.getStrategySpan();
        McsLog.d();
        if (NO_DELAY == delayTimeMil) {
            // The default is the type-12 hash time plus the configured span in days; 7 days gives
            // 7 × 86,400,000 = 604,800,000 ms.
            delayTimeMil = McsUtils.computeHashTime(context, 12) + days * 24 * 60 * 60 * 1000L;
        }
        McsLog.d();
        new StringBuilder("PullNextTime:pull strategy delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
        McsLog.d();
        PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 0, 0);
        if (alarmIntent != null) {
            enqueueAlarm(context, delayTimeMil, Long.MAX_VALUE, alarmIntent, 0, 0);
        }
    }

    /**
     * Drains the queue until poll returns null, taking one currentTimeMillis reading per record
     * for its creation, fire and end times.
     */
    public final synchronized boolean saveAlarms() {
        if (this.pendingAlarms != null) {
            while (true) {
                AlarmRecord alarmRecord = (AlarmRecord) this.pendingAlarms.poll();
                if (alarmRecord == null) {
                    break;
                }
                long currentTime = System.currentTimeMillis();
                new StringBuilder("saveAlarm alarm:").append(alarmRecord);
                McsLog.d();
                // Fire time is now plus start, and end time is fire time plus expire, clamped to
                // Long.MAX_VALUE when the sum would overflow. Example: now 1,000, start 20,000 and
                // expire 5,000 give fire 21,000 and end 26,000; with expire Long.MAX_VALUE the
                // test is true, so end is Long.MAX_VALUE.
                McsUtils.saveAlarmRecord(alarmRecord.context, alarmRecord.requestCode, currentTime, currentTime + alarmRecord.start, alarmRecord.expire > Long.MAX_VALUE - (currentTime + alarmRecord.start) ? Long.MAX_VALUE : (currentTime + alarmRecord.start) + alarmRecord.expire, alarmRecord.alarmType);
            }
        }
        return true;
    }

    public final void scheduleStatistics(Context context, long delayTimeMil) {
        if (NO_DELAY == delayTimeMil) {
            // The default statistics delay is the type-12 hash time alone, with no added span.
            delayTimeMil = McsUtils.computeHashTime(context, 12);
        }
        McsLog.d();
        new StringBuilder("PullNextTime:report statistics delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
        McsLog.d();
        PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 2, 2);
        if (alarmIntent != null) {
            enqueueAlarm(context, delayTimeMil, Long.MAX_VALUE, alarmIntent, 2, 2);
        }
    }

    public final void scheduleDbUpdate(Context context, long delayTimeMil) {
        if (NO_DELAY == delayTimeMil) {
            // The default is 604,800,000 ms (seven days) plus the type-1 hash time.
            delayTimeMil = 604800000L + McsUtils.computeHashTime(context, 1);
        }
        McsLog.d();
        new StringBuilder("PullNextTime:update db delayTimeMil:").append(McsUtils.formatTimestamp(McsUtils.currentTimeMillis() + delayTimeMil));
        McsLog.d();
        PendingIntent alarmIntent = McsUtils.createAlarmPendingIntent(context, 5, 3);
        if (alarmIntent != null) {
            enqueueAlarm(context, delayTimeMil, Long.MAX_VALUE, alarmIntent, 3, 5);
        }
    }
}
