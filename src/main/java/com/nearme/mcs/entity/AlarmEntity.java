package com.nearme.mcs.entity;

/**
 * One row of the alarm table: the content type and request code that rebuild its intent, and its
 * start time (ms).
 */
public class AlarmEntity {
    private final int type;
    private final int requestCode;
    private final long startTime;

    public AlarmEntity(int type, int requestCode, long startTime) {
        this.type = type;
        this.requestCode = requestCode;
        this.startTime = startTime;
    }

    public int getType() {
        return type;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "AlarmEntity{type=" + type + ", requestCode=" + requestCode + ", startTime=" + startTime + "}";
    }
}
