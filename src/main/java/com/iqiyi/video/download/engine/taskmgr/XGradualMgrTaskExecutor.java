/*
 * Splits start and pause into a request and a later confirmation. The request changes status only
 * when its hook accepts, and the listener hears onStart or onPause only from startFinish or
 * pauseFinish, which act only while the status is still the one the request set.
 */
package com.iqiyi.video.download.engine.taskmgr;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * An executor whose start and pause finish later: start and pause leave it starting (4) or
 * pausing (5) and the work reports startFinish or pauseFinish when it is done.
 */
public abstract class XGradualMgrTaskExecutor<B extends XTaskBean> extends XBaseMgrTaskExecutor<B> {

    protected XGradualMgrTaskExecutor(B bean) {
        super(bean);
    }

    protected XGradualMgrTaskExecutor(B bean, int startAction) {
        super(bean, startAction);
    }

    @Override
    public boolean start(int... args) {
        int status = getStatus();
        if (status == XTaskBean.STATUS_DOING || status == XTaskBean.STATUS_STARTING || status == XTaskBean.STATUS_DONE) {
            // A second start while already starting is refused here; the base start checks only
            // running and finished.
            return false;
        }
        if (!onStart()) {
            return false;
        }
        setStatus(XTaskBean.STATUS_STARTING);
        return true;
    }

    @Override
    public boolean pause(int... args) {
        int status = getStatus();
        if (status != XTaskBean.STATUS_DOING && status != XTaskBean.STATUS_STARTING) {
            if (status != XTaskBean.STATUS_DONE) {
                // Any other status except finished is reset to -1 without calling onPause, and
                // false is returned. This includes a pause while already pausing (5), after which
                // pauseFinish no longer sees status 5 and sends no onPause.
                setStatus(XTaskBean.STATUS_DEFAULT);
            }
            return false;
        }
        if (!onPause()) {
            return false;
        }
        setStatus(XTaskBean.STATUS_PAUSING);
        return true;
    }

    /** The work has started. */
    public void startFinish() {
        if (getStatus() == XTaskBean.STATUS_STARTING) {
            setStatus(XTaskBean.STATUS_DOING);
            if (getListener() != null) {
                getListener().onStart(getBean());
            }
        }
    }

    /** The work has stopped. */
    public void pauseFinish() {
        if (getStatus() == XTaskBean.STATUS_PAUSING) {
            setStatus(XTaskBean.STATUS_DEFAULT);
            if (getListener() != null) {
                getListener().onPause(getBean());
            }
        }
    }
}
