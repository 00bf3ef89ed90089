package com.iqiyi.video.download.engine.task.runnable;

/**
 * 抽象类，实现了取消的基本方法
 * 有重试次数限制的Runnable，需子类重载{@link #onPreExecute(Object)}和{@link #onRepeatExecute(Object)}方法，实现初始化与运行逻辑
 *
 */
public abstract class XFiniteRetryRunnable<T> implements XRetryRunnable<T> {
    private long retryCount;
    private long maxRetryCount;
    private volatile boolean isRunning;

    /**
     * 构造方法
     *
     * @param maxRetryCount 最大重试次数，最小为1
     *
     */
    protected XFiniteRetryRunnable(long maxRetryCount) {
        // A zero or negative limit becomes 1, so at least one retry is always allowed.
        this.maxRetryCount = Math.max(maxRetryCount, 1);
        this.retryCount = 0;
        this.isRunning = true;
    }

    @Override
    public void cancel() {
        isRunning = false;
    }

    /**
     * 获取最大重试次数
     *
     * @return 最大重试次数
     */
    protected long getMaxRetryCount() {
        return maxRetryCount;
    }

    @Override
    public long getRetryCount() {
        return retryCount;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    public final void run() {
        T bean = getBean();
        if (onPreExecute(bean)) {
            // Uses <=, so onRepeatExecute can run maxRetryCount + 1 times. For example, a limit of
            // 3 gives one first attempt plus 3 retries, with retryCount going 0..3.
            while (isRunning && retryCount <= maxRetryCount && !onRepeatExecute(bean)) {
                // A cancel that arrives during onRepeatExecute skips the count increment and the
                // sleep.
                if (!isRunning) {
                    break;
                }
                retryCount++;
                try {
                    // The interval receives the count after the increment, so the first retry
                    // passes 1. A negative interval is clamped to 0. An interrupt restores the
                    // thread's interrupt status and ends the loop.
                    Thread.sleep(Math.max(getRetryInterval(getRetryCount())
                            , 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Running out of retries also lands here, the same as success.
            if (isRunning) {
                onPostExecute(bean);
            } else {
                onCancelled(bean);
            }
        } else {
            if (!isRunning) {
                onCancelled(bean);
            } else {
                onPreExecuteError(bean);
            }
        }
    }
}
