/*
 * Relays each task state change to TaskManager, whose handler dispatches it by code.
 */
package com.valsaro.base.download;

class TaskStateForwarder implements TaskStateListener {
    final TaskManager manager;

    TaskStateForwarder(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskStateChanged(int state, DownloadTask4 task) {
        manager.postMessage(state, task);
    }
}
