/*
 * Process-wide coordinator of download tasks. It keeps the known DownloadTask4 objects in a list
 * and runs them on a bounded thread pool. It writes numeric states into their DownloadTaskInfo,
 * saves that info through an optional TaskInfoPersister, and sends the mapped info to registered
 * IDownloadStateListener callbacks. Tasks report back through a TaskStateForwarder, and
 * TaskManagerHandler delivers those messages to the onTask and stop methods on the handler's
 * Looper thread. init must supply the Context before tasks are created, since createTask hands it
 * to each new task.
 */
package com.valsaro.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valsaro.base.log.LogManager;
import com.valsaro.sdk.download.IDownloadStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private final static int corePoolSize = 2;
    private final static int maximumPoolSize = 5;
    private final static long keepAliveTime = 1l;
    private final static int QUEUE_SIZE = 100;
    private static Context appContext;
    private final List<DownloadTask4> tasks = Collections
            .synchronizedList(new ArrayList<DownloadTask4>());
    public final int resultFailed = -1;
    public final int resultCanceled = -2;
    /**
     * Two core threads, at most five, and a 100-slot queue. ThreadPoolExecutor adds threads beyond
     * the two core ones only when the queue is full, while startTask stops enqueuing once 95 tasks
     * are queued.
     */
    ThreadPoolExecutor executor = null;
    private static TaskManager instance = null;
    private TaskInfoPersister persister;

    private TaskManager() {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_SIZE));
    }

    /**
     * Built lazily on first call. destroy clears it, so a later call builds a new manager with an
     * empty task list and a fresh pool.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * Stops only tasks whose info reports waiting or running; the others keep their state.
     */
    private void stopTasks(int reason) {
        if (tasks != null && tasks.size() > 0) {
            for (DownloadTask4 task : tasks) {
                DownloadTaskInfo info = task.getTaskInfo();
                if (info != null && info.isWaitOrRun()) {
                    stopTask(task, reason);
                }
            }
        }
    }

    /**
     * Requires non-null info. A task that is still queued is pulled from the executor; if removal
     * fails, as for one already running, only its pause flag is raised. Pausing records state 9
     * and any other reason records state 5; both are persisted and broadcast.
     */
    void stopTask(DownloadTask4 task, int reason) {
        DownloadTaskInfo info = task.getTaskInfo();
        task.touch();
        if (info.isWaitting() || info.isRunning()) {
            boolean removed = executor.remove(task);
            if (!removed) {
                task.setPaused(true);
            }
            if (reason == REASON_PAUSE)
                updateState(info, 9, true);
            else {
                updateState(info, 5, true);
            }
        }
    }

    /**
     * Listeners are notified whether or not the state is persisted.
     */
    private void updateState(DownloadTaskInfo info, int state,
            boolean persist) {
        info.setDownloadState(state);
        if (persist) {
            persistInfo(info);
        }
        notifyListeners(info);
    }

    private void removeTask(DownloadTask4 task) {
        tasks.remove(task);
    }

    public final static int REASON_DELETE = 1;
    public final static int REASON_PAUSE = 2;

    /**
     * Posts the task with its state code to the handler, so the matching callback runs on the
     * handler's thread rather than the worker's.
     */
    void postMessage(int result, DownloadTask4 task) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = result;
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created during construction, so it is bound to the Looper of the thread that first calls
     * getInstance.
     */
    private final Handler handler = new TaskManagerHandler(this);

    final void onTaskProgress(DownloadTask4 task) {
        DownloadTaskInfo info = task.getTaskInfo();
        // Progress from a canceled task is neither saved nor broadcast.
        if (!info.isCanceled()) {
            persistInfo(info);
            notifyListeners(info);
        }
    }

    final void onTaskFailed(DownloadTask4 task) {
        DownloadTaskInfo info = task.getTaskInfo();
        // Failure is final for this object: it leaves the list, so a later submit builds a new
        // task.
        updateState(info, 7, true);
        removeTask(task);
    }

    final void onTaskPaused(DownloadTask4 task) {
        DownloadTaskInfo info = task.getTaskInfo();
        // A pause report only counts while the info still says waiting or running.
        if (info.isWaitting() || info.isRunning()) {
            updateState(info, 8, true);
        }
    }

    void setPersister(TaskInfoPersister persister) {
        this.persister = persister;
    }

    void cancelTask(String aKey, long taskId) {
        DownloadTask4 task = findTask(aKey, taskId);
        if (task != null) {
            stopTask(task, REASON_DELETE);
        }
    }

    void pauseAll() {
        stopTasks(REASON_PAUSE);
    }

    void submitTask(DownloadTaskInfo info) {
        // Ignored when info is null or already waiting or running. An existing task with the same
        // app key and id is restarted rather than duplicated.
        if (info != null && !info.isWaitOrRun()) {
            DownloadTask4 task = findTask(info.getAppKey(), info.getTaskId());
            if (task == null) {
                task = createTask(info);
            }
            startTask(task);
        }
    }

    void destroy() {
        LogManager.e("zj", "TaskManger shutdown is running ");
        // Queued and running tasks are stopped first; shutdown then refuses new work while letting
        // threads that are already running finish.
        cancelAll();
        removeAllListeners();
        executor.shutdown();
        instance = null;
    }

    private void cancelAll() {
        stopTasks(REASON_DELETE);
    }

    private DownloadTask4 createTask(DownloadTaskInfo info) {
        DownloadTask3 task = null;
        // Whole-file MP4 downloads use DownloadTask3 and everything else uses VideoDownloadTask.
        // Each new task reports back to this manager and joins the task list.
        if (info.isFullMp4()) {
            task = new DownloadTask3();
        } else {
            task = new VideoDownloadTask();
        }
        task.setTaskInfo(info);
        task.setContext(appContext);
        task.setListener(new TaskStateForwarder(this));
        tasks.add(task);
        return task;
    }

    /**
     * With QUEUE_SIZE at 100 the cutoff is 95. At 95 queued tasks the new task gets state 5 and is
     * not executed. Below that it gets state 3, its pause flag is cleared and it enters the pool.
     * Neither state is persisted here.
     */
    private void startTask(DownloadTask4 task) {
        // keep the task waiting when the executor queue is nearly full
        if (executor.getQueue().size() >= (QUEUE_SIZE - 5)) {
            updateState(task.getTaskInfo(), 5,
                    false);
        } else {
            updateState(task.getTaskInfo(), 3, false);
            task.setPaused(false);
            executor.execute(task);
        }
    }

    void completeTask(DownloadTask4 task) {
        // State 4 is saved and broadcast; the task stays in the list.
        updateState(task.getTaskInfo(), 4, true);
    }

    void persistInfo(DownloadTaskInfo info) {
        if (persister != null) {
            persister.save(info);
        }
    }

    private void discardTask(DownloadTask4 task) {
        DownloadTaskInfo info = task.getTaskInfo();
        // A running task is left in the pool. State 6 is set without saving or notifying
        // listeners, and the task leaves the list.
        if (!info.isRunning()) {
            executor.remove(task);
        }
        task.touch();
        info.setDownloadState(6);
        removeTask(task);
    }

    private final List<IDownloadStateListener> stateListeners = new ArrayList<IDownloadStateListener>();

    protected void addStateListener(IDownloadStateListener listener) {
        // Rejects null; a listener that is already registered is not added twice.
        if (listener == null) {
            throw new NullPointerException();
        }
        synchronized (this) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    private void notifyListeners(DownloadTaskInfo info) {
        IDownloadStateListener[] listeners;
        // Copies the listeners under the lock and calls them outside it, so a callback may add or
        // remove listeners. The info is mapped afresh for each listener.
        synchronized (this) {
            listeners = new IDownloadStateListener[stateListeners.size()];
            stateListeners.toArray(listeners);
        }
        if (listeners != null) {
            for (IDownloadStateListener listener : listeners) {
                listener.onUpdate(DownloadTaskInfoMapper.toDownloadInfo(info));
            }
        }
    }

    protected synchronized void removeAllListeners() {
        stateListeners.clear();
    }

    protected synchronized void removeStateListener(
            IDownloadStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Linear scan that returns the first task whose info matches both app key and id, or null.
     * Every listed task's info and app key must be non-null.
     */
    DownloadTask4 findTask(String appKey, long taskId) {
        DownloadTask4 target = null;
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask4 curTask = tasks.get(i);
            DownloadTaskInfo info = curTask.getTaskInfo();
            if (info.getAppKey().equals(appKey) && info.getTaskId() == taskId) {
                target = curTask;
                break;
            }
        }
        return target;
    }

    /**
     * An unknown key and id pair is ignored.
     */
    void deleteTask(String aKey, long taskId) {
        DownloadTask4 task = findTask(aKey, taskId);
        if (task != null) {
            discardTask(task);
        }
    }
}
