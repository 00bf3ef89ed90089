/*
 * Passes task-level events from executors on to every listener registered with the parallel
 * manager, and reports a pause to them as onStop. On completion or error it also finds the
 * executor by the bean's id and tells the manager the task has finished. It passes false for
 * completion and the caller's maybeRetry for errors. onAbort does nothing.
 */
package com.iqiyi.video.download.engine.taskmgr.parallel;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.task.XTaskListener;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgrListener;

import org.velreren.android.corejar.model.XTaskBean;

class ParallelTaskListener implements XTaskListener {

    final XParallelMgrImpl parallelMgr;

    ParallelTaskListener(XParallelMgrImpl parallelMgr) {
        this.parallelMgr = parallelMgr;
    }

    @Override
    public void onAbort(XTaskBean bean) {
    }

    @Override
    public void onComplete(XTaskBean bean) {
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onComplete(bean);
        }
        // Listeners hear of the completion before the manager does. If the manager holds no
        // executor with this id, only the listeners are told.
        XMgrTaskExecutor executor = parallelMgr.getTaskById(bean.getId());
        if(executor != null){
            parallelMgr.notifyTaskFinished(executor, false);
        }
    }

    @Override
    public void onDoing(XTaskBean bean, long progress) {
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onDoing(bean, progress);
        }
    }

    @Override
    public void onError(XTaskBean bean, String msg,boolean maybeRetry) {
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onError(bean, msg);
        }
        // The listener's onError has no retry flag, so maybeRetry reaches only the manager.
        XMgrTaskExecutor executor = parallelMgr.getTaskById(bean.getId());
        if(executor != null){
            parallelMgr.notifyTaskFinished(executor, maybeRetry);
        }
    }

    @Override
    public void onPause(XTaskBean bean) {
        // The order is reversed here: the manager is told of the pause first, and then the
        // listeners get onStop.
        XMgrTaskExecutor task = parallelMgr.getTaskById(bean.getId());
        if (task != null) {
            parallelMgr.notifyTaskPaused(task);
        }
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onStop(bean);
        }
    }

    @Override
    public void onPrepare(XTaskBean bean) {
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onPrepare(bean);
        }
    }

    @Override
    public void onStart(XTaskBean bean) {
        for (XTaskMgrListener l : parallelMgr.mListeners.getListeners()) {
            l.onStart(bean);
        }
    }
}
