package com.iqiyi.video.download.engine.task;

import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * Base of every download executor. It keeps the bean's status in step with the task's life
 * (start, pause, abort, success, error) and tells its listener after each step; subclasses do
 * the work in the on* hooks, which return false when there was nothing to do.
 */
public abstract class XBaseTaskExecutor<B extends XTaskBean> implements XTaskExecutor<B> {
    private final B mBean;
    private XTaskListener<B> mListener;

    protected XBaseTaskExecutor(B bean) {
        this(bean, bean.getStatus());
    }

    /**
     * @param startAction the status the task starts in
     */
    protected XBaseTaskExecutor(B bean, int startAction) {
        mBean = bean;
        mBean.setStatus(startAction);
    }

    protected abstract boolean onStart();

    protected abstract boolean onPause();

    protected abstract boolean onAbort();

    protected abstract boolean onEndSuccess();

    protected abstract boolean onEndError(String errorCode, boolean upToManager);

    @Override
    public B getBean() {
        return mBean;
    }

    @Override
    public String getId() {
        return mBean.getId();
    }

    @Override
    public XTaskListener<B> getListener() {
        return mListener;
    }

    @Override
    public void setListener(XTaskListener<B> listener) {
        mListener = listener;
    }

    @Override
    public int getStatus() {
        return mBean.getStatus();
    }

    @Override
    public void setStatus(int status) {
        mBean.setStatus(status);
    }

    @Override
    public boolean prepare() {
        if (mListener != null) {
            mListener.onPrepare(mBean);
        }
        return true;
    }

    /**
     * Starts the task unless it is already running or finished.
     */
    @Override
    public boolean start(int... args) {
        int status = getStatus();
        if (status == XTaskBean.STATUS_DOING || status == XTaskBean.STATUS_DONE) {
            return false;
        }
        if (!onStart()) {
            return false;
        }
        setStatus(XTaskBean.STATUS_DOING);
        if (mListener != null) {
            mListener.onStart(mBean);
        }
        return true;
    }

    /**
     * Stops a running (or starting) task and leaves it paused (status -1).
     */
    @Override
    public boolean pause(int... args) {
        int status = getStatus();
        if (status == XTaskBean.STATUS_DONE) {
            return false;
        }
        boolean wasRunning = status == XTaskBean.STATUS_DOING || status == XTaskBean.STATUS_STARTING;
        onPause();
        setStatus(XTaskBean.STATUS_DEFAULT);
        if (wasRunning && mListener != null) {
            mListener.onPause(mBean);
        }
        return true;
    }

    @Override
    public boolean abort() {
        onAbort();
        if (getStatus() != XTaskBean.STATUS_DONE) {
            setStatus(XTaskBean.STATUS_DEFAULT);
        }
        if (mListener != null) {
            mListener.onAbort(mBean);
        }
        return true;
    }

    /**
     * Reports progress: the bean's completed size, or the given value when it is not -1.
     */
    public void notifyDoing(long completeSize) {
        if (getStatus() == XTaskBean.STATUS_DOING && mListener != null) {
            mListener.onDoing(mBean, completeSize == -1 && mBean instanceof DownloadBean
                    ? ((DownloadBean) mBean).getCompleteSize() : completeSize);
        }
    }

    public boolean endSuccess() {
        if (!onEndSuccess()) {
            return false;
        }
        setStatus(XTaskBean.STATUS_DONE);
        if (mListener != null) {
            mListener.onComplete(mBean);
        }
        return true;
    }

    /**
     * Ends the task with an error; upToManager tells the manager it may run the task again.
     */
    public boolean endError(String errorCode, boolean upToManager) {
        if (!onEndError(errorCode, upToManager)) {
            return false;
        }
        setStatus(XTaskBean.STATUS_ERROR);
        if (mListener != null) {
            mListener.onError(mBean, errorCode, upToManager);
        }
        return true;
    }
}
