/*
 * Derives a per-second rate from successive size readings, comparing each against the size and
 * time kept from the previous call.
 */
package com.iqiyi.video.download.engine.speed.calc;

public class DefaultSpeedCalculator implements XSpeedCalculator {
    private long mLastSize;
    private long mLastTime;

    public void clear() {
        this.mLastSize = 0;
        this.mLastTime = 0;
    }

    public long getSpeed(long currentFileSize) {
        // A smaller size resets the baseline, so the result is zero rather than negative.
        if (currentFileSize < this.mLastSize) {
            this.mLastSize = currentFileSize;
        }
        long currentTime = System.currentTimeMillis();
        // For example, 500000 more over 2000 ms gives 250000 per second.
        long speed = (long) (((double) (currentFileSize - this.mLastSize)) / ((((double) (currentTime - this.mLastTime)) / 1000.0d)));
        this.mLastSize = currentFileSize;
        this.mLastTime = currentTime;
        return speed;
    }
}
