/*
 * Runs queued tasks one at a time on a single daemon thread, each no earlier than its delay and in
 * order of due time. The thread waits up to getIdelMillis() for a due task. It ends only when that
 * wait times out with the queue empty, and then calls onFinishThread. mLock makes that emptiness
 * check exclusive with addTask, so each task is either queued before the end or rejected with an
 * exception.
 */
package com.oppo.statistics.upload.thread;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 单个后台线程按到期时间依次处理任务；空闲 getIdelMillis() 毫秒后线程结束，之后再加任务抛出
 * IllegalThreadStateException，由调用方新建线程。
 */
public abstract class TaskThread<T> extends Thread {

    private final DelayQueue<DelayedTask<T>> mQueue = new DelayQueue<DelayedTask<T>>();
    private final Object mLock = new Object();
    private volatile boolean mFinished = false;

    public TaskThread(String name) {
        super(name);
        setDaemon(true);
    }

    public void addTask(T task, long delayMillis) {
        synchronized (mLock) {
            if (mFinished) {
                throw new IllegalThreadStateException(getName() + " is finished");
            }
            mQueue.add(new DelayedTask<T>(task, delayMillis));
        }
    }

    public boolean isFinished() {
        return mFinished;
    }

    protected abstract void onTask(T task);

    protected abstract long getIdelMillis();

    protected void onFinishThread() {
    }

    @Override
    public void run() {
        try {
            while (true) {
                // A timeout while tasks are pending but not yet due also returns null; the queue
                // is then not empty, so the loop keeps waiting.
                DelayedTask<T> item = mQueue.poll(getIdelMillis(), TimeUnit.MILLISECONDS);
                if (item != null) {
                    onTask(item.task);
                    continue;
                }
                synchronized (mLock) {
                    if (mQueue.isEmpty()) {
                        mFinished = true;
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            mFinished = true;
        } finally {
            // Runs on every exit path: the idle timeout, an interrupt, or an exception thrown by
            // onTask.
            mFinished = true;
            onFinishThread();
        }
    }

    private static class DelayedTask<T> implements Delayed {
        final T task;
        final long time;

        DelayedTask(T task, long delayMillis) {
            this.task = task;
            // Stores an absolute due time. A task added at 10000 with a 2000 delay is due at
            // 12000, and getDelay at 11500 returns 500 ms.
            this.time = System.currentTimeMillis() + delayMillis;
        }

        @Override
        public long getDelay(TimeUnit unit) {
            return unit.convert(time - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public int compareTo(Delayed other) {
            return Long.compare(time, ((DelayedTask<?>) other).time);
        }
    }
}
