/*
 * Adds the two things a task manager needs from each executor on top of the base lifecycle: a link
 * back to the manager that owns it and a speed calculator. Both are plain fields with getters and
 * setters.
 */
package com.iqiyi.video.download.engine.taskmgr;

import com.iqiyi.video.download.engine.speed.calc.DefaultSpeedCalculator;
import com.iqiyi.video.download.engine.speed.calc.XSpeedCalculator;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * An executor owned by a task manager, with a speed calculator.
 */
public abstract class XBaseMgrTaskExecutor<B extends XTaskBean> extends XBaseTaskExecutor<B> implements XMgrTaskExecutor<B> {
    /**
     * Null until a manager calls setTaskMgr; the constructors leave it unset.
     */
    private XTaskMgr<XMgrTaskExecutor<B>, B> mTaskMgr;
    /**
     * Each executor gets its own DefaultSpeedCalculator unless setSpeedCalculator replaces it, for
     * example with a BufferSpeedCalculator to smooth bursty progress.
     */
    private XSpeedCalculator mSpeedCalculator = new DefaultSpeedCalculator();

    protected XBaseMgrTaskExecutor(B bean) {
        super(bean);
    }

    protected XBaseMgrTaskExecutor(B bean, int startAction) {
        super(bean, startAction);
    }

    @Override
    public XTaskMgr<XMgrTaskExecutor<B>, B> getTaskMgr() {
        return mTaskMgr;
    }

    @Override
    public void setTaskMgr(XTaskMgr<XMgrTaskExecutor<B>, B> taskMgr) {
        mTaskMgr = taskMgr;
    }

    @Override
    public XSpeedCalculator getSpeedCalculator() {
        return mSpeedCalculator;
    }

    @Override
    public void setSpeedCalculator(XSpeedCalculator speedCalculator) {
        mSpeedCalculator = speedCalculator;
    }
}
