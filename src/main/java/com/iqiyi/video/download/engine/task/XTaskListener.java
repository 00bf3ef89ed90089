/*
 * Receives lifecycle events for a task bean, including progress with a speed value and errors
 * flagged for retry.
 */
package com.iqiyi.video.download.engine.task;

import org.velreren.android.corejar.model.XTaskBean;

public interface XTaskListener<T extends XTaskBean> {
    public void onAbort(T t);
    public void onComplete(T t);
    public void onDoing(T t, long speed);
    public void onError(T t, String msg, boolean needTryAgain);
    public void onPause(T t);
    public void onPrepare(T t);
    public void onStart(T t);
}
