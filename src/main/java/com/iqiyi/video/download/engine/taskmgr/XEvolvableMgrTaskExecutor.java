/*
 * Until evolve is given an executor, start, pause, abort, endSuccess and endError run this
 * executor's own hooks through the base class; afterwards each goes straight to the evolved
 * executor, whose listener is a TaskListenerWrapper built around this executor and its listener at
 * that time.
 */
package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.task.TaskListenerWrapper;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.XEvolvableTaskExecutor;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * An executor that first works out how to do its task and then evolves into the executor that
 * does it: from then on start, pause and abort go to that executor, and its events come back as
 * this executor's own.
 */
public abstract class XEvolvableMgrTaskExecutor<B extends XTaskBean> extends XBaseMgrTaskExecutor<B>
        implements XEvolvableTaskExecutor {
    private XBaseTaskExecutor<B> mEvolvedTask;

    protected XEvolvableMgrTaskExecutor(B bean) {
        super(bean);
    }

    protected XEvolvableMgrTaskExecutor(B bean, int startAction) {
        super(bean, startAction);
    }

    public XBaseTaskExecutor<B> getEvolvedTask() {
        return mEvolvedTask;
    }

    /**
     * Hands the task to the given executor; null keeps this one.
     */
    public void evolve(XBaseTaskExecutor<B> task) {
        // The listener is captured when evolve runs, so a later setListener on this executor does
        // not reach the evolved one. Calling evolve again replaces the delegate, and evolve(null)
        // sends calls back to this executor's hooks.
        mEvolvedTask = task;
        if (task != null) {
            task.setListener(new TaskListenerWrapper(this, getListener()));
        }
    }

    @Override
    public boolean start(int... args) {
        if (mEvolvedTask != null) {
            // Only the delegate's status is checked here, so this executor's own status can differ
            // from it until an apply method copies one over.
            return mEvolvedTask.start(args);
        }
        return super.start(args);
    }

    @Override
    public boolean pause(int... args) {
        if (mEvolvedTask != null) {
            return mEvolvedTask.pause(args);
        }
        return super.pause(args);
    }

    @Override
    public boolean abort() {
        if (mEvolvedTask != null) {
            return mEvolvedTask.abort();
        }
        return super.abort();
    }

    @Override
    public boolean endSuccess() {
        if (mEvolvedTask != null) {
            return mEvolvedTask.endSuccess();
        }
        return super.endSuccess();
    }

    @Override
    public boolean endError(String errorCode, boolean upToManager) {
        if (mEvolvedTask != null) {
            return mEvolvedTask.endError(errorCode, upToManager);
        }
        return super.endError(errorCode, upToManager);
    }

    @Override
    public void applyStartStatus(int status) {
        // All seven apply methods only copy the given status onto this executor's bean; none
        // notifies the listener.
        setStatus(status);
    }

    @Override
    public void applyPauseStatus(int status) {
        setStatus(status);
    }

    @Override
    public void applyDoingStatus(int status) {
        setStatus(status);
    }

    @Override
    public void applyCompleteStatus(int status) {
        setStatus(status);
    }

    @Override
    public void applyErrorStatus(int status) {
        setStatus(status);
    }

    @Override
    public void applyPrepareStatus(int status) {
        setStatus(status);
    }

    @Override
    public void applyAbortStatus(int status) {
        setStatus(status);
    }
}
