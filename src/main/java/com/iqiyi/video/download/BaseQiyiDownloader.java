/*
 * Keeps every known download bean in one id-keyed source and turns the unfinished ones into
 * executors for the task manager. The subclass stores each change and loads or deletes files. Task
 * manager callbacks arrive in TaskMgrEvents, which stores the bean's state and posts a numbered
 * message carrying it to a handler on the main looper, where events are dispatched. Public calls
 * post numbered messages the same way after changing the held beans.
 */
package com.iqiyi.video.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgr;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgrListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * The download center's framework: it keeps every task (mAllDownloadData), hands the unfinished
 * ones as executors to the task manager, stores each change through the subclass, and passes
 * every event to the listeners on the main thread (DownloaderEventHandler).
 */
public abstract class BaseQiyiDownloader<B extends XTaskBean> implements IQiyiDownloader<B> {

    /** What saveToPersistence is asked to do. */
    public enum PersistenceOperationType {
        CREATE, DELETE, UPDATE
    }

    /** Answer of loadFromPersistence. */
    public interface LoadFromPersistenceListener<B> {
        void loadSuccess(List<B> beans);

        void loadFail();
    }

    /** Told when the files of deleted tasks are gone. */
    public interface DeleteFileListener<B> {
        void deleteFinish(List<B> beans);
    }

    /** Progress is stored at most this often (ms). */
    private static final long SAVE_PROGRESS_INTERVAL = 2000;

    /**
     * A copy-on-write list, so listeners may be added or removed from any thread while another
     * thread iterates a stable snapshot.
     */
    final List<IQiyiDownloaderListener<B>> mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<B>>();
    /**
     * Bound to the main looper, so every posted message is handled on the main thread, whichever
     * thread the task manager calls back on.
     */
    protected final Handler mHandler;
    protected final XTaskMgr<XMgrTaskExecutor<B>, B> mTaskMgr;
    final TaskIdDataSource mAllDownloadData;
    /**
     * Volatile so a value set on one thread is seen by the others; stopAndClear sets it false
     * again.
     */
    volatile boolean hasLoaded;
    /**
     * Time of the last throttled progress save; starting at 0 makes the first progress report
     * store.
     */
    private long mLastProgressSave;

    protected BaseQiyiDownloader(XTaskMgr<XMgrTaskExecutor<B>, B> taskMgr) {
        mTaskMgr = taskMgr;
        mAllDownloadData = new TaskIdDataSource(this);
        mHandler = new DownloaderEventHandler(this, Looper.getMainLooper());
        // Registered last, after every field it uses is set.
        mTaskMgr.registerListener(new TaskMgrEvents());
    }

    protected abstract XMgrTaskExecutor<B> createTaskExecutors(B bean);

    protected abstract boolean deleteLocalFile(List<B> beans, DeleteFileListener<B> listener);

    protected abstract void loadFromPersistence(LoadFromPersistenceListener<B> listener);

    /** Applies an update to the beans; true when they must be stored again. */
    protected abstract boolean onUpdateDownloadTask(List<B> beans, int key, Object value);

    protected abstract boolean saveToPersistence(List<B> beans, PersistenceOperationType type);

    protected abstract void setDeleteFlag(List<B> beans);

    private void send(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Ids with no held bean are skipped and a null list gives an empty result; a repeated id adds
     * its bean twice.
     */
    private List<B> beansOf(List<String> ids) {
        List<B> beans = new ArrayList<B>();
        if (ids != null) {
            for (String id : ids) {
                Object bean = mAllDownloadData.getById(id);
                if (bean != null) {
                    beans.add((B) bean);
                }
            }
        }
        return beans;
    }

    @Override
    public void load(boolean clearData) {
        // Reads storage on the first call or when clearData is set, telling the listener whether
        // this is the first load; otherwise posts message 1 with a copy of the held beans.
        // hasLoaded is set before the load answers, so a second call in the meantime gets the copy
        // instead of a second read.
        if (!hasLoaded || clearData) {
            boolean initial = !hasLoaded;
            hasLoaded = true;
            loadFromPersistence(new TaskLoadListener(this, initial));
        } else {
            send(1, mAllDownloadData.copyAll());
        }
    }

    @Override
    public void registerListener(IQiyiDownloaderListener<B> listener) {
        // Null and an already registered listener are ignored, so the list holds each listener
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(IQiyiDownloaderListener<B> listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean addDownloadTasks(List<B> beans) {
        List<B> added = new ArrayList<B>();
        List<XMgrTaskExecutor<B>> executors = new ArrayList<XMgrTaskExecutor<B>>();
        if (beans != null) {
            for (B bean : beans) {
                // Null beans and ids already held are skipped, including a repeat of an id earlier
                // in the same list, since each accepted bean is added before the next check.
                if (bean == null || mAllDownloadData.contains(bean.getId())) {
                    continue;
                }
                if (bean.getStatus() != XTaskBean.STATUS_DONE) {
                    bean.setStatus(XTaskBean.STATUS_TODO);
                    XMgrTaskExecutor<B> executor = createTaskExecutors(bean);
                    if (executor != null) {
                        executors.add(executor);
                    }
                }
                mAllDownloadData.add(bean);
                added.add(bean);
            }
        }
        // With nothing new there is no store, no message and no task manager call, and the result
        // is false.
        if (added.isEmpty()) {
            return false;
        }
        // Stored and announced before the executors reach the task manager.
        saveToPersistence(added, PersistenceOperationType.CREATE);
        send(5, added);
        mTaskMgr.addTasks(executors);
        return true;
    }

    @Override
    public boolean deleteDownloadTasks(List<String> ids) {
        List<B> beans = beansOf(ids);
        if (beans.isEmpty()) {
            return false;
        }
        // The task manager gets every given id, known or not, before the beans leave the held
        // source.
        mTaskMgr.removeTasks(ids);
        for (B bean : beans) {
            mAllDownloadData.removeById(bean.getId());
        }
        // the delete flag is stored first, so files left by a stop in between go on the next load
        setDeleteFlag(beans);
        saveToPersistence(beans, PersistenceOperationType.UPDATE);
        // The result is the subclass's answer from deleteLocalFile; the notifier is handed over
        // for when the files are gone.
        return deleteLocalFile(beans, new DeleteFinishNotifier(this));
    }

    @Override
    public void clearAllDownloadTask() {
        List<String> ids = new ArrayList<String>();
        // Ids come from a copy, so deleting does not disturb this loop; with no tasks nothing is
        // deleted.
        for (Object bean : mAllDownloadData.copyAll()) {
            ids.add(((XTaskBean) bean).getId());
        }
        deleteDownloadTasks(ids);
    }

    @Override
    public void clearVideoDownLoadList(List<B> beans) {
        List<String> ids = new ArrayList<String>();
        List<B> known = new ArrayList<B>();
        for (B bean : beans) {
            // Only beans still held are removed and reported; the subclass storage and the files
            // are left untouched here.
            if (mAllDownloadData.removeById(bean.getId()) != null) {
                ids.add(bean.getId());
                known.add(bean);
            }
        }
        mTaskMgr.removeTasks(ids);
        new DeleteResultNotifier(this).deleteFinish(known);
    }

    @Override
    public List<B> getAllDownloadTask() {
        return (List<B>) mAllDownloadData.copyAll();
    }

    @Override
    public boolean updateDownloadTasks(List<String> ids, int key, Object value) {
        List<B> beans = beansOf(ids);
        if (beans.isEmpty()) {
            return false;
        }
        // Executors are removed before the beans change, so none keeps running with the old
        // values.
        if (key == 2 || key == 5) {
            // a new folder or way needs a new executor
            mTaskMgr.removeTasks(ids);
        }
        // Stored only when the subclass says the change needs it; message 7 is posted either way,
        // so for a key of 3 only onUpdateDownloadTask and the message run.
        if (onUpdateDownloadTask(beans, key, value)) {
            saveToPersistence(beans, PersistenceOperationType.UPDATE);
        }
        if (key == 2 || key == 5) {
            List<XMgrTaskExecutor<B>> executors = new ArrayList<XMgrTaskExecutor<B>>();
            for (B bean : beans) {
                if (bean.getStatus() != XTaskBean.STATUS_DONE) {
                    XMgrTaskExecutor<B> executor = createTaskExecutors(bean);
                    if (executor != null) {
                        executors.add(executor);
                    }
                }
            }
            mTaskMgr.addTasks(executors);
        }
        send(7, beans);
        return true;
    }

    @Override
    public boolean startDownload() {
        mTaskMgr.setAutoRunning(true);
        return mTaskMgr.start();
    }

    @Override
    public boolean startDownload(String taskId) {
        return mTaskMgr.start(taskId);
    }

    @Override
    public boolean startAllDownload() {
        for (XMgrTaskExecutor<B> task : mTaskMgr.getAllTasks()) {
            if (task.getStatus() == XTaskBean.STATUS_DEFAULT || task.getStatus() == XTaskBean.STATUS_ERROR) {
                task.setStatus(XTaskBean.STATUS_TODO);
            }
        }
        mTaskMgr.setAutoRunning(true);
        mTaskMgr.start();
        send(7, mAllDownloadData.copyAll());
        return true;
    }

    @Override
    public boolean stopDownload() {
        // Same task manager call as pauseDownload().
        return mTaskMgr.pause();
    }

    @Override
    public boolean stopAllDownload() {
        return mTaskMgr.stopAll();
    }

    @Override
    public boolean pauseDownload() {
        return mTaskMgr.pause();
    }

    @Override
    public boolean pauseDownload(String taskId) {
        return mTaskMgr.pause(taskId);
    }

    @Override
    public boolean pauseDownload(XFilter<B> filter) {
        boolean paused = false;
        for (XMgrTaskExecutor<B> task : mTaskMgr.getAllTasks()) {
            // A null filter matches every task; otherwise a task matches when doFilter returns
            // non-null. The result is true if any pause succeeded.
            if (filter == null || filter.doFilter(task.getBean()) != null) {
                paused |= mTaskMgr.pause(task.getId());
            }
        }
        return paused;
    }

    @Override
    public boolean resumeDownload() {
        return mTaskMgr.resume();
    }

    @Override
    public boolean resumeDownload(String taskId) {
        // Resuming one task uses the same start call as startDownload(taskId).
        return mTaskMgr.start(taskId);
    }

    @Override
    public void stopAndClear() {
        mTaskMgr.stopAndReset();
        mAllDownloadData.clear();
        // Reset so the next load reads storage again.
        hasLoaded = false;
    }

    @Override
    public void setAutoRunning(boolean auto) {
        mTaskMgr.setAutoRunning(auto);
    }

    @Override
    public void setFilter(XFilter<B> filter) {
        mTaskMgr.setTaskFilter(filter);
    }

    @Override
    public void setScheduler(XTaskScheduler<B> scheduler) {
        mTaskMgr.setTaskScheduler(scheduler);
    }

    /** Stores what the task manager reports and passes it on to the listeners. */
    private class TaskMgrEvents implements XTaskMgrListener<B> {
        private void save(B bean) {
            saveToPersistence(Collections.singletonList(bean), PersistenceOperationType.UPDATE);
        }

        /**
         * Adds and removals post nothing here; the public add and delete methods store and
         * announce those themselves.
         */
        @Override
        public void onAdd(B task) {
        }

        @Override
        public void onAddAll(List<B> tasks) {
        }

        @Override
        public void onRemove(B task) {
        }

        @Override
        public void onRemoveAll(List<B> tasks) {
        }

        @Override
        public void onPrepare(B task) {
            send(35, task);
        }

        @Override
        public void onStart(B task) {
            // Stored before the message is posted, as in the other state callbacks.
            save(task);
            send(10, task);
        }

        @Override
        public void onStop(B task) {
            save(task);
            send(11, task);
        }

        @Override
        public void onDoing(B task, long progress) {
            long now = System.currentTimeMillis();
            // Storing is throttled but the message is not: after a save at 10000 ms, a report at
            // 11500 only posts message 13, and one at 12100 stores again and becomes the new mark.
            if (now - mLastProgressSave >= SAVE_PROGRESS_INTERVAL) {
                mLastProgressSave = now;
                save(task);
            }
            send(13, task);
            XMgrTaskExecutor<B> executor = mTaskMgr.getTaskById(task.getId());
            // Speed is reported only while the manager still holds the task's executor and that
            // executor has a speed calculator; it is computed from the completed size.
            if (executor != null && executor.getSpeedCalculator() != null) {
                onSpeedUpdate(task, executor.getSpeedCalculator().getSpeed(executor.getCompleteSize()));
            }
        }

        @Override
        public void onSpeedUpdate(B task, long speedPerSec) {
            Message message = mHandler.obtainMessage(14, task);
            // The speed travels in the message's Bundle under "speed", since the object slot
            // already holds the task.
            Bundle data = new Bundle();
            data.putLong("speed", speedPerSec);
            message.setData(data);
            mHandler.sendMessage(message);
        }

        @Override
        public void onComplete(B task) {
            save(task);
            send(15, task);
        }

        @Override
        public void onError(B task, String errorMsg) {
            save(task);
            send(16, task);
        }

        @Override
        public void onStopAll() {
            // Every held bean is stored at once, then message 12 is posted with no object.
            saveToPersistence((List<B>) mAllDownloadData.copyAll(), PersistenceOperationType.UPDATE);
            send(12, null);
        }

        @Override
        public void onFinishAll() {
            send(20, null);
        }
    }
}
