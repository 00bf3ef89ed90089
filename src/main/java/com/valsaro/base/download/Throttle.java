/*
 * Rate gate used by DownloadTask4.passThrottle, with a 2000 ms interval by default.
 */
package com.valsaro.base.download;

public class Throttle {
    private long intervalMs;
    private long elapsedMs;
    private boolean enabled = true;
    private long lastTimeMs = System.currentTimeMillis();
    
    public Throttle() {
        this(2000);
    }

    public Throttle(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void reset() {
        elapsedMs = 0;
    }

    /**
     * Due once the accrued time plus the given milliseconds reach the interval; 0 plus 1500
     * against 2000 is not due.
     */
    public boolean isDue(long interval) {
        return enabled && elapsedMs + interval >= intervalMs;
    }

    public long getLastTime() {
        return lastTimeMs;
    }

    public void setLastTime(long val) {
        lastTimeMs = val;
    }

}
