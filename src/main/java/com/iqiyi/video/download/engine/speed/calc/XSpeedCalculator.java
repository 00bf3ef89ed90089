/*
 * Contract for turning size readings into a rate, with resettable state.
 */
package com.iqiyi.video.download.engine.speed.calc;

public interface XSpeedCalculator {
    void clear();

    long getSpeed(long currentSize);
}
