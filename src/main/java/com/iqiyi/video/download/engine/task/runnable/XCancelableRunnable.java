package com.iqiyi.video.download.engine.task.runnable;

/**
 * 可取消的Runnable接口
 *
 */
public interface XCancelableRunnable extends Runnable {
    /**
     * 取消执行
     */
    void cancel();

    /**
     * 获取是否正在执行状态
     * @return true为此对象正在执行中，并且没有被cancel
     */
    boolean isRunning();

}
