package com.nearme.mcs.entity;

/**
 * One row of the holiday table: how long from now its alarm fires (ms), and its request code.
 */
public class HolidayEntity {
    private final long delayTime;
    private final int requestCode;

    public HolidayEntity(long delayTime, int requestCode) {
        this.delayTime = delayTime;
        this.requestCode = requestCode;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
