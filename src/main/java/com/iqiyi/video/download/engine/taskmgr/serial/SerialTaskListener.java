/*
 * Relays each callback of a download task to every listener registered on the serial manager, and
 * reports completion, failure and pause back to that manager. Prepare, start and progress events
 * are only forwarded. Complete and error tell the listeners first and then mark the task finished
 * in the manager. Pause does the reverse: it updates the manager before the listeners hear onStop.
 * The task is found by the bean's id, and when getTaskById returns null only the listeners are
 * told.
 */
package com.iqiyi.video.download.engine.taskmgr.serial;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.task.XTaskListener;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgrListener;

import org.velreren.android.corejar.model.XTaskBean;

class SerialTaskListener implements XTaskListener {
    final XSerialMgrImpl serialMgr;

    SerialTaskListener(XSerialMgrImpl iSerialMgr) {
        serialMgr = iSerialMgr;
    }

    @Override
    public void onAbort(XTaskBean taskbean) {

    }

    @Override
    public void onComplete(XTaskBean taskbean) {
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            listener.onComplete(taskbean);
        }

        final XMgrTaskExecutor task = serialMgr.getTaskById(taskbean.getId());
        if (task != null) {
            // A completed task is reported with retry false, unlike onError, which passes its flag
            // through.
            serialMgr.notifyTaskFinished(task, false);
        }
    }

    @Override
    public void onDoing(XTaskBean taskbean, long completelength) {
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            listener.onDoing(taskbean, completelength);
        }
    }

    @Override
    public void onError(XTaskBean taskbean, String errorInfo, boolean errorRetry) {
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            // The listeners get only the message, while the retry flag goes only to the manager
            // below.
            listener.onError(taskbean, errorInfo);
        }

        final XMgrTaskExecutor task = serialMgr.getTaskById(taskbean.getId());
        if (task != null) {
            serialMgr.notifyTaskFinished(task, errorRetry);
        }
    }

    @Override
    public void onPause(XTaskBean taskbean) {
        XMgrTaskExecutor task = serialMgr.getTaskById(taskbean.getId());
        if (task != null) {
            serialMgr.notifyTaskPaused(task);
        }
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            listener.onStop(taskbean);
        }
    }

    @Override
    public void onPrepare(XTaskBean taskbean) {
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            listener.onPrepare(taskbean);
        }
    }

    @Override
    public void onStart(XTaskBean taskbean) {
        for (XTaskMgrListener listener : serialMgr.mListeners.getListeners()) {
            listener.onStart(taskbean);
        }
    }
}
