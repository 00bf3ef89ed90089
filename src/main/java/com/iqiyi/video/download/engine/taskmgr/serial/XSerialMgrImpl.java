/*
 * Added tasks are adopted (a stored running status goes back to waiting, and the manager and a
 * fresh listener are attached) and kept in mTasks in queue order. start() repeatedly reserves a
 * slot in mRunning for the task nextTask picks, then calls its start outside the lock. Every pause
 * and stop path goes through pauseTask, which parks a task still pausing in mPausing until
 * notifyTaskPaused applies its final status. Each task's listener calls notifyTaskFinished, which
 * frees the slot, requeues on retry, starts more work and may report that all work is done. The
 * lists and map are guarded by this object's monitor, while listener notifications and executor
 * start and pause calls happen outside it.
 */
package com.iqiyi.video.download.engine.taskmgr.serial;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.task.XTaskListener;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgr;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgrListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.engine.XCowListenerMgr;
import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * Runs the tasks one after another. Waiting tasks have status 0; a paused task (status -1) waits
 * until it is started by id; finished tasks (2) are never run again. The scheduler, when set,
 * picks the order; the filter, when set, holds back the tasks it returns null for.
 */
public class XSerialMgrImpl<B extends XTaskBean> implements XTaskMgr<XMgrTaskExecutor<B>, B> {
    /** The listeners, typed so that the task listeners can walk them through a raw manager. */
    public static class TaskMgrListeners extends XCowListenerMgr<XTaskMgrListener> {
    }

    /**
     * Listener callbacks are made after the lock is released, so a listener never runs while the
     * manager's state is locked.
     */
    public final TaskMgrListeners mListeners = new TaskMgrListeners();
    /**
     * Read in nextTask: only when it is non-null are waiting tasks sorted with createComparator;
     * otherwise they run in mTasks order.
     */
    public volatile XTaskScheduler<B> mScheduler;
    /**
     * The task started most recently; when it is paused or finishes, this passes to the first task
     * still running, or to null.
     */
    public volatile XMgrTaskExecutor<B> mCurrentExecuted;
    /**
     * All adopted tasks in queue order; ids are unique because both add methods skip an id already
     * present, and a retried task moves to the end.
     */
    protected final List<XMgrTaskExecutor<B>> mTasks = new ArrayList<XMgrTaskExecutor<B>>();
    /**
     * Tasks started and not yet paused, removed or finished; start() never lets its size exceed
     * mMaxRunning, and index 0 is the task start(id) pauses to make room.
     */
    protected final List<XMgrTaskExecutor<B>> mRunning = new ArrayList<XMgrTaskExecutor<B>>();
    /** Tasks whose pause finishes later (status 5), with the status each is left in then. */
    private final Map<XMgrTaskExecutor<B>, Integer> mPausing = new HashMap<XMgrTaskExecutor<B>, Integer>();
    private volatile XFilter<B> mFilter;
    /**
     * True by default; while it is set, every add, remove and finished task ends with a call to
     * start().
     */
    private volatile boolean mAutoRunning = true;
    /**
     * 1 for the serial manager; the parallel subclass passes its own limit.
     */
    private final int mMaxRunning;

    public XSerialMgrImpl() {
        this(1);
    }

    protected XSerialMgrImpl(int maxRunning) {
        mMaxRunning = maxRunning;
    }

    /** The listener that every added task reports to. */
    protected XTaskListener<B> createTaskListener() {
        return new SerialTaskListener(this);
    }

    protected Comparator<XMgrTaskExecutor<B>> createComparator() {
        return new TaskExecutorComparator(this);
    }

    /**
     * Called under the lock just before a task joins mTasks; because each task gets its own
     * listener from createTaskListener, a subclass changes how tasks report back by overriding
     * that method.
     */
    private void adopt(XMgrTaskExecutor<B> task) {
        int status = task.getStatus();
        // a task that was running when it was stored waits to run again
        if (status == XTaskBean.STATUS_DOING || status == XTaskBean.STATUS_STARTING
                || status == XTaskBean.STATUS_PAUSING) {
            task.setStatus(XTaskBean.STATUS_TODO);
        }
        task.setTaskMgr((XTaskMgr) this);
        task.setListener(createTaskListener());
    }

    @Override
    public void addTask(XMgrTaskExecutor<B> task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            // A duplicate id leaves the task already stored in place, and no onAdd is sent.
            if (getTaskById(task.getId()) != null) {
                return;
            }
            adopt(task);
            mTasks.add(task);
        }
        // The double cast turns the raw listener list into typed listeners; the bean is sent after
        // the lock is released.
        for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
            l.onAdd(task.getBean());
        }
        if (mAutoRunning) {
            start();
        }
    }

    @Override
    public void addTasks(List<XMgrTaskExecutor<B>> tasks) {
        List<B> beans = new ArrayList<B>();
        synchronized (this) {
            for (XMgrTaskExecutor<B> task : tasks) {
                // Null tasks and ids already present are skipped, including an id repeated later
                // in the same list, because each task is added to mTasks before the next one is
                // checked.
                if (task != null && getTaskById(task.getId()) == null) {
                    adopt(task);
                    mTasks.add(task);
                    beans.add(task.getBean());
                }
            }
        }
        for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
            // onAddAll is sent even when every task was skipped, with an empty list.
            l.onAddAll(beans);
        }
        if (mAutoRunning) {
            start();
        }
    }

    @Override
    public boolean removeTask(String taskId) {
        // One id takes the same abort-and-notify path as a batch; the result is false when the id
        // is unknown.
        return removeTasks(Collections.singletonList(taskId));
    }

    @Override
    public boolean removeTasks(List<String> taskIds) {
        List<B> removed = new ArrayList<B>();
        synchronized (this) {
            for (String id : taskIds) {
                XMgrTaskExecutor<B> task = getTaskById(id);
                if (task != null) {
                    // Only a task that was running is aborted, and that happens while the lock is
                    // held; a waiting or paused task is simply dropped.
                    if (mRunning.remove(task)) {
                        task.abort();
                    }
                    if (task == mCurrentExecuted) {
                        mCurrentExecuted = null;
                    }
                    mTasks.remove(task);
                    removed.add(task.getBean());
                }
            }
        }
        for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
            l.onRemoveAll(removed);
        }
        // Removing a running task frees a slot, so with auto running on the slot is filled at
        // once.
        if (mAutoRunning) {
            start();
        }
        return removed.size() > 0;
    }

    @Override
    public synchronized XMgrTaskExecutor<B> getTaskById(String taskId) {
        // A linear scan of mTasks; a null id matches nothing.
        if (taskId == null) {
            return null;
        }
        for (XMgrTaskExecutor<B> task : mTasks) {
            if (taskId.equals(task.getId())) {
                return task;
            }
        }
        return null;
    }

    @Override
    public synchronized List<XMgrTaskExecutor<B>> getAllTasks() {
        // A copy, so callers can walk it while tasks are added or removed.
        return new ArrayList<XMgrTaskExecutor<B>>(mTasks);
    }

    /** The next task to run: waiting, let through by the filter, first in the scheduler's order. */
    private XMgrTaskExecutor<B> nextTask() {
        // Both callers hold the lock, which this needs because it reads mTasks and mRunning
        // directly.
        List<XMgrTaskExecutor<B>> waiting = new ArrayList<XMgrTaskExecutor<B>>();
        XFilter<B> filter = mFilter;
        for (XMgrTaskExecutor<B> task : mTasks) {
            // A task already in mRunning is skipped even if its status still reads 0, so start()
            // never picks the same task twice.
            if (task.getStatus() == XTaskBean.STATUS_TODO && !mRunning.contains(task)
                    && (filter == null || filter.doFilter(task.getBean()) != null)) {
                waiting.add(task);
            }
        }
        if (waiting.isEmpty()) {
            return null;
        }
        if (mScheduler != null) {
            // Example without a scheduler: tasks A (0), B (-1) and C (0) give A, the first waiting
            // task in mTasks order.
            Collections.sort(waiting, createComparator());
        }
        return waiting.get(0);
    }

    @Override
    public boolean start() {
        boolean started = false;
        while (true) {
            XMgrTaskExecutor<B> task;
            synchronized (this) {
                // With mMaxRunning 2 and three waiting tasks, the first two passes start one task
                // each, and the third pass stops because both slots are taken.
                if (mRunning.size() >= mMaxRunning || (task = nextTask()) == null) {
                    break;
                }
                mRunning.add(task);
                mCurrentExecuted = task;
            }
            if (task.start()) {
                started = true;
            } else {
                synchronized (this) {
                    mRunning.remove(task);
                    if (task.getStatus() == XTaskBean.STATUS_TODO) {
                        task.setStatus(XTaskBean.STATUS_DEFAULT);
                    }
                }
            }
        }
        // True if at least one task started during this call.
        return started;
    }

    @Override
    public boolean start(String taskId) {
        XMgrTaskExecutor<B> task = getTaskById(taskId);
        // a task still pausing runs again only once its pause has finished
        if (task == null || task.getStatus() == XTaskBean.STATUS_DONE || task.getStatus() == XTaskBean.STATUS_PAUSING) {
            return false;
        }
        List<XMgrTaskExecutor<B>> toPause = new ArrayList<XMgrTaskExecutor<B>>();
        synchronized (this) {
            // A task that is already running counts as success and is not restarted.
            if (mRunning.contains(task)) {
                return true;
            }
            // Setting 0 lets a paused (-1) task run; if no slot frees below, it just waits for a
            // later start().
            task.setStatus(XTaskBean.STATUS_TODO);
            if (mRunning.size() >= mMaxRunning) {
                // When all slots are busy, only the oldest running task is pushed back to waiting
                // to make room.
                toPause.add(mRunning.get(0));
            }
        }
        for (XMgrTaskExecutor<B> running : toPause) {
            pauseTask(running, XTaskBean.STATUS_TODO);
        }
        synchronized (this) {
            // Another thread may have taken the freed slot in between; the task then stays at 0
            // for a later start().
            if (mRunning.size() >= mMaxRunning) {
                return false;
            }
            mRunning.add(task);
            mCurrentExecuted = task;
        }
        // On failure the slot is released, but unlike start() the task's status is left as it is.
        if (!task.start()) {
            synchronized (this) {
                mRunning.remove(task);
            }
            return false;
        }
        return true;
    }

    /** Pauses a running task and leaves it with the given status (0 waits, -1 stays paused). */
    private boolean pauseTask(XMgrTaskExecutor<B> task, int status) {
        boolean running;
        synchronized (this) {
            // A task that was not running is not paused, but it still gets the new status below.
            running = mRunning.remove(task);
            if (task == mCurrentExecuted) {
                mCurrentExecuted = mRunning.isEmpty() ? null : mRunning.get(0);
            }
        }
        if (running) {
            task.pause();
        }
        synchronized (this) {
            // A task that reports pausing (5) has the wanted status parked in mPausing until
            // notifyTaskPaused; a finished task (2) keeps its status.
            if (task.getStatus() == XTaskBean.STATUS_PAUSING) {
                mPausing.put(task, status);
            } else if (task.getStatus() != XTaskBean.STATUS_DONE) {
                task.setStatus(status);
            }
        }
        // True only if the task was running.
        return running;
    }

    /** A task's pause has finished: it takes the status it was paused with. */
    public synchronized void notifyTaskPaused(XMgrTaskExecutor<B> task) {
        Integer status = mPausing.remove(task);
        // The parked status is applied only if the pause left the task at -1; any other status is
        // kept, and the entry is dropped either way.
        if (status != null && task.getStatus() == XTaskBean.STATUS_DEFAULT) {
            task.setStatus(status);
        }
    }

    /** Pauses what runs; it runs again on resume. */
    @Override
    public boolean pause() {
        // A snapshot, because pauseTask changes mRunning; every task is left at 0, so resume()
        // starts the same tasks again.
        List<XMgrTaskExecutor<B>> running;
        synchronized (this) {
            running = new ArrayList<XMgrTaskExecutor<B>>(mRunning);
        }
        for (XMgrTaskExecutor<B> task : running) {
            pauseTask(task, XTaskBean.STATUS_TODO);
        }
        return !running.isEmpty();
    }

    @Override
    public boolean pause(String taskId) {
        XMgrTaskExecutor<B> task = getTaskById(taskId);
        if (task == null || task.getStatus() == XTaskBean.STATUS_DONE) {
            return false;
        }
        // -1 keeps both start() and auto running from picking the task, including a task that was
        // only waiting; only start(id) runs it again.
        pauseTask(task, XTaskBean.STATUS_DEFAULT);
        return true;
    }

    @Override
    public boolean resume() {
        // Waiting tasks, including those pause() left at 0, fill the free slots.
        return start();
    }

    @Override
    public boolean stop(String taskId) {
        XMgrTaskExecutor<B> task = getTaskById(taskId);
        if (task == null || task.getStatus() == XTaskBean.STATUS_DONE) {
            return false;
        }
        // The status effect is the same as pause(id); stop also sends onStop.
        pauseTask(task, XTaskBean.STATUS_DEFAULT);
        for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
            l.onStop(task.getBean());
        }
        return true;
    }

    @Override
    public boolean stopAll() {
        // A snapshot of all tasks; each unfinished one goes to -1, so auto running starts nothing
        // until start(id) is called, and onStopAll is sent even when no task changed.
        List<XMgrTaskExecutor<B>> all = getAllTasks();
        for (XMgrTaskExecutor<B> task : all) {
            if (task.getStatus() != XTaskBean.STATUS_DONE) {
                pauseTask(task, XTaskBean.STATUS_DEFAULT);
            }
        }
        for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
            l.onStopAll();
        }
        return true;
    }

    @Override
    public void stopAndReset() {
        // Running tasks are paused before the lists are cleared; no listener is told that the
        // tasks are gone.
        pause();
        synchronized (this) {
            mTasks.clear();
            mRunning.clear();
            mCurrentExecuted = null;
        }
    }

    @Override
    public synchronized boolean hasTaskRunning() {
        return !mRunning.isEmpty();
    }

    @Override
    public void setAutoRunning(boolean auto) {
        // Only the flag changes; turning it on starts nothing until the next add, remove, finish
        // or start().
        mAutoRunning = auto;
    }

    @Override
    public boolean isAutoRunning() {
        return mAutoRunning;
    }

    @Override
    public void setTaskFilter(XFilter<B> filter) {
        // Takes effect at the next nextTask call; tasks already running are not affected.
        mFilter = filter;
    }

    @Override
    public XFilter<B> getTaskFilter() {
        return mFilter;
    }

    @Override
    public void setTaskScheduler(XTaskScheduler<B> scheduler) {
        mScheduler = scheduler;
    }

    @Override
    public void registerListener(XTaskMgrListener<B> listener) {
        mListeners.registerListener(listener);
    }

    @Override
    public void unregisterListener(XTaskMgrListener<B> listener) {
        mListeners.unregisterListener(listener);
    }

    @Override
    public void notifyTaskFinished(XMgrTaskExecutor<B> task, boolean retry) {
        boolean finishedAll;
        synchronized (this) {
            // The slot is freed first so that start() below can fill it.
            mRunning.remove(task);
            if (task == mCurrentExecuted) {
                mCurrentExecuted = mRunning.isEmpty() ? null : mRunning.get(0);
            }
            // Only a task still in mTasks is requeued; a task removed meanwhile is not added back.
            if (retry && mTasks.remove(task)) {
                // back to the end of the queue
                task.setStatus(XTaskBean.STATUS_TODO);
                mTasks.add(task);
            }
        }
        if (mAutoRunning) {
            start();
        }
        synchronized (this) {
            // The check runs after the restart attempt: onFinishAll is sent only when nothing runs
            // and no task waits at 0, while paused (-1) or finished tasks don't hold it back.
            finishedAll = mRunning.isEmpty();
            for (Iterator<XMgrTaskExecutor<B>> it = mTasks.iterator(); finishedAll && it.hasNext();) {
                if (it.next().getStatus() == XTaskBean.STATUS_TODO) {
                    finishedAll = false;
                }
            }
        }
        if (finishedAll) {
            for (XTaskMgrListener<B> l : (List<XTaskMgrListener<B>>) (List) mListeners.getListeners()) {
                l.onFinishAll();
            }
        }
    }
}
