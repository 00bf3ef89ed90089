/*
 * Measures time in segments: start opens a segment, stop folds it into accumulatedTime, and
 * getElapsed adds any open segment without changing state. Times come from TimerRegistry.now, so
 * they are milliseconds of elapsed realtime.
 */
package com.valsaro.base.utils;

public class Stopwatch {
    private long startTime;
    private long lastStopTime;
    private long accumulatedTime;
    private boolean running = false;
    private int stopCount = 0;

    private long currentSegmentTime() {
        return TimerRegistry.now() - startTime;
    }

    public void reset() {
        running = false;
        startTime = 0;
        lastStopTime = 0;
        accumulatedTime = 0;
        // reset leaves the watch running from now, not stopped.
        start();
        // stopCount is not reset.
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = TimerRegistry.now();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            stopCount++;
            accumulatedTime += currentSegmentTime();
            lastStopTime = TimerRegistry.now();
        }
    }

    /**
     * Reads and clears the total, including any open segment, then leaves the watch stopped at
     * zero, so a second call right after returns 0; stopCount is not incremented here.
     */
    public long takeElapsed() {
        long ret = accumulatedTime;
        if (running) {
            ret += currentSegmentTime();
            this.running = false;
        }
        accumulatedTime = 0;
        lastStopTime = 0;
        return ret;
    }

    public long getElapsed() {
        return running ? accumulatedTime + currentSegmentTime() : accumulatedTime;
    }

    public void pause() {
        stop();
    }

    public void resume() {
        start();
    }

    public long getDuration() {
        return getElapsed();
    }
}
