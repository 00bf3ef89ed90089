/*
 * Exposes a completed size plus a replaceable calculator for measuring rate.
 */
package com.iqiyi.video.download.engine.speed.calc;

public interface XSpeedCalculable {
    long getCompleteSize();

    XSpeedCalculator getSpeedCalculator();

    void setSpeedCalculator(XSpeedCalculator xSpeedCalculator);
}
