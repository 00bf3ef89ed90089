/*
 * Runs a task on a bean and retries it with no limit until onRepeatExecute succeeds or the run is
 * cancelled. run takes the bean, calls onPreExecute, then loops, sleeping getRetryInterval
 * milliseconds after each failed attempt. The volatile flag, cleared by cancel or by an interrupt,
 * decides whether the run ends in onPostExecute or onCancelled.
 */
package com.iqiyi.video.download.engine.task.runnable;

/**
 * 抽象类，实现了取消的基本方法
 * 无重试次数限制的Runnable，需子类重载{@link #onPreExecute(Object)}和{@link #onRepeatExecute(Object)}方法，实现初始化与运行逻辑
 *
 */
public abstract class XInfiniteRetryRunnable<T> implements
        XRetryRunnable<T> {

    private volatile boolean isRunning;

    /**
     * 构造方法
     *
     */
    protected XInfiniteRetryRunnable() {
        this.isRunning = true;
    }

    @Override
    public void cancel() {
        isRunning = false;
    }

    @Override
    public long getRetryCount() {
        // Always -1, the INFINITE_RETRY value, so getRetryInterval receives -1 before every retry.
        return -1;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    public final void run() {
        T bean = getBean();
        if (onPreExecute(bean)) {
            while (isRunning && !onRepeatExecute(bean) ) {
                if (!isRunning) {
                    break;
                }
                try {
                    Thread.sleep(Math.max(getRetryInterval(getRetryCount())
                            , 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    // Clearing the flag ends the loop and sends the run to onCancelled instead of
                    // onPostExecute.
                    isRunning = false;
                }
            }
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
