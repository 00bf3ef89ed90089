package com.iqiyi.video.download.engine.speed.calc;

import java.util.LinkedList;

/**
 * Speed averaged over the last few measurements, so that a download whose sections report in
 * bursts shows a steady speed.
 */
public class BufferSpeedCalculator implements XSpeedCalculator {
    private final int mBufferSize;
    private final LinkedList<long[]> mSamples = new LinkedList<long[]>();

    /**
     * @param bufferSize how many measurements the average spans, at least 1
     */
    public BufferSpeedCalculator(int bufferSize) {
        mBufferSize = Math.max(bufferSize, 1);
    }

    @Override
    public synchronized void clear() {
        mSamples.clear();
    }

    @Override
    public synchronized long getSpeed(long currentSize) {
        long now = System.currentTimeMillis();
        if (!mSamples.isEmpty() && currentSize < mSamples.getLast()[0]) {
            mSamples.clear();
        }
        mSamples.addLast(new long[] {currentSize, now});
        while (mSamples.size() > mBufferSize + 1) {
            mSamples.removeFirst();
        }
        long[] first = mSamples.getFirst();
        long time = now - first[1];
        if (time <= 0) {
            return 0;
        }
        return (currentSize - first[0]) * 1000 / time;
    }
}
