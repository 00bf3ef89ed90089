package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import java.util.List;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * Holds the download executors, decides which run, and tells its listeners what happens to them.
 */
public interface XTaskMgr<E extends XMgrTaskExecutor<B>, B extends XTaskBean> {
    void addTask(E task);

    void addTasks(List<E> tasks);

    boolean removeTask(String taskId);

    boolean removeTasks(List<String> taskIds);

    E getTaskById(String taskId);

    List<E> getAllTasks();

    /** Starts waiting tasks while auto running allows. */
    boolean start();

    /** Starts the given task, pausing another if needed. */
    boolean start(String taskId);

    boolean pause();

    boolean pause(String taskId);

    boolean resume();

    /** Pauses the task; it is not started again until asked. */
    boolean stop(String taskId);

    boolean stopAll();

    /** Pauses everything and forgets all tasks. */
    void stopAndReset();

    boolean hasTaskRunning();

    void setAutoRunning(boolean auto);

    boolean isAutoRunning();

    void setTaskFilter(XFilter<B> filter);

    XFilter<B> getTaskFilter();

    void setTaskScheduler(XTaskScheduler<B> scheduler);

    void registerListener(XTaskMgrListener<B> listener);

    void unregisterListener(XTaskMgrListener<B> listener);

    /** Called by a task's listener when the task ended; retry puts it back in the queue. */
    void notifyTaskFinished(E task, boolean retry);
}
