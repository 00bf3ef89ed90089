/*
 * Places an executor between task events and an optional outside listener, so each event updates
 * executor state before anyone else reacts. All seven callbacks follow one pattern, and a null
 * listener leaves only the executor update.
 */
package com.iqiyi.video.download.engine.task;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * Passes the bean's status back to the executor for each event, then forwards the event to the wrapped listener.
 */
public class TaskListenerWrapper implements XTaskListener {
    /**
     * Receives every status first; it is required, since each callback dereferences it without a
     * null check.
     */
    final XEvolvableTaskExecutor executor;
    /**
     * May be null, in which case events reach only the executor.
     */
    private XTaskListener listener;

    public TaskListenerWrapper(XEvolvableTaskExecutor executor, XTaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onStart(XTaskBean t) {
        this.executor.applyStartStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onStart(t);
        }
    }

    public void onPause(XTaskBean t) {
        this.executor.applyPauseStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onPause(t);
        }
    }

    /**
     * per is forwarded unchanged to the listener; the executor gets only the status.
     */
    public void onDoing(XTaskBean t, long per) {
        this.executor.applyDoingStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onDoing(t, per);
        }
    }

    public void onComplete(XTaskBean t) {
        this.executor.applyCompleteStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onComplete(t);
        }
    }

    /**
     * msg and needTryAgain pass through untouched; the executor sees just the status.
     */
    public void onError(XTaskBean t, String msg, boolean needTryAgain) {
        this.executor.applyErrorStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onError(t, msg, needTryAgain);
        }
    }

    public void onPrepare(XTaskBean t) {
        this.executor.applyPrepareStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onPrepare(t);
        }
    }

    public void onAbort(XTaskBean t) {
        this.executor.applyAbortStatus(t.getStatus());
        if (this.listener != null) {
            this.listener.onAbort(t);
        }
    }
}
