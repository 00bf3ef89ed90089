/*
 * Speed calculator that keeps no state: clear does nothing, and getSpeed returns 0 for any size.
 */
package com.iqiyi.video.download.task;

import com.iqiyi.video.download.engine.speed.calc.XSpeedCalculator;

class NullSpeedCalculator implements XSpeedCalculator
{
    final HpDownloadTask task;
    
    NullSpeedCalculator( final HpDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void clear() {
    }
    
    @Override
    public long getSpeed(final long currentSize) {
        return 0L;
    }
}
