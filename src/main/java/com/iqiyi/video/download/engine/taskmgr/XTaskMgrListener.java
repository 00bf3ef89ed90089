package com.iqiyi.video.download.engine.taskmgr;

import java.util.List;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * Callbacks for task-manager events. The parallel manager sends each one to every registered
 * listener. It reports a paused task as onStop. It calls onComplete and onError before the manager
 * itself is told that the task ended.
 */
public interface XTaskMgrListener<T extends XTaskBean> {

    /**
     * 任务加入队列
     *
     * @param task
     */
    void onAdd(T task);

    /**
     * 多任务加入队列
     *
     * @param tasks
     */
    void onAddAll(List<T> tasks);

    /**
     * 任务执行完成
     *
     * @param task
     */
    void onComplete(T task);

    /**
     * 任务执行中调用
     *
     * @param task
     * @param progress
     */
    void onDoing(T task, long progress);

    /**
     * 任务执行出错
     *
     * @param task
     * @param errorMsg
     */
    void onError(T task, String errorMsg);

    /**
     * 所有任务执行完成(包括出错的任务)
     */
    void onFinishAll();

    /**
     * 任务开始准备
     *
     * @param task
     */
    void onPrepare(T task);

    /**
     * 任务移除队列
     *
     * @param task
     */
    void onRemove(T task);

    /**
     * 多任务移除队列
     *
     * @param tasks
     */
    void onRemoveAll(List<T> tasks);

    /**
     * 此任务速度刷新时调用
     *
     * @param task
     * @param speedPerSec 每秒速度
     */
    void onSpeedUpdate(T task, long speedPerSec);

    /**
     * 任务开始
     *
     * @param task
     */
    void onStart(T task);

    /**
     * 任务被停止
     *
     * @param task
     */
    void onStop(T task);

    /**
     * 所有任务被停止 (包括等待的任务)
     */
    void onStopAll();
}
