package com.nearme.mcs.alarm;

import android.app.PendingIntent;
import android.content.Context;

/**
 * An alarm queued by AlarmScheduler until saveAlarms stores it; start and expire are relative (ms).
 */
final class AlarmRecord {
    final AlarmScheduler scheduler;
    Context context;
    int type;
    long start;
    long expire;
    PendingIntent intent;
    int requestCode;
    int alarmType;

    AlarmRecord(AlarmScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public String toString() {
        return "AlarmRecord{alarmType=" + alarmType + ", requestCode=" + requestCode + ", start=" + start
                + ", expire=" + expire + "}";
    }
}
