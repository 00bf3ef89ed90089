/*
 * Measures buffering time with one Stopwatch: start begins timing, pause stops it, and
 * getBufferTime returns whatever the Stopwatch reports as elapsed.
 */
package com.valsaro.base.playflow;

import com.valsaro.base.utils.Stopwatch;

/** Times the buffering of the play flow. */
class BufferMonitor {
    final VideoPlayFlowTracker owner;
    private final Stopwatch clock = new Stopwatch();

    BufferMonitor(VideoPlayFlowTracker owner) {
        this.owner = owner;
    }

    void start() {
        clock.start();
    }

    void pause() {
        clock.stop();
    }

    long getBufferTime() {
        return clock.getElapsed();
    }
}
