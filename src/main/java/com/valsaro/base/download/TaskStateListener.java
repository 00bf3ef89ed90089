/*
 * Callback a task uses to report a numeric state code.
 */
package com.valsaro.base.download;

public interface TaskStateListener {
    public void onTaskStateChanged(int state, DownloadTask4 task);
}
