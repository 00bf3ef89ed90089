package com.iqiyi.video.download.task;

import com.iqiyi.video.download.engine.taskmgr.XBaseMgrTaskExecutor;
import com.iqiyi.video.download.utils.DownloadThreadUtil;

import java.util.concurrent.Future;

import org.velreren.android.corejar.model.DownloadBean;

/**
 * A task whose download runs in a native kernel (HP/BP P2P, the big player core), driven by one
 * job on the download threads: start submits the job, pause and abort cancel it.
 */
abstract class KernelDownloadTask extends XBaseMgrTaskExecutor<DownloadBean> {
    private volatile Job mRunnable;
    private Future<?> mFuture;

    KernelDownloadTask(DownloadBean bean, int status) {
        super(bean, status);
    }

    /** The job that downloads this task's bean. */
    abstract Job newJob();

    /** One run of the task; it stops once cancelled. */
    abstract static class Job implements Runnable {
        volatile boolean cancelled;
    }

    @Override
    public long getCompleteSize() {
        return getBean().getCompleteSize();
    }

    @Override
    protected boolean onStart() {
        if (mRunnable != null) {
            return false;
        }
        mRunnable = newJob();
        mFuture = DownloadThreadUtil.execute(mRunnable);
        return true;
    }

    private boolean stopRunnable() {
        Job runnable = mRunnable;
        if (runnable == null) {
            return false;
        }
        runnable.cancelled = true;
        if (mFuture != null) {
            mFuture.cancel(true);
        }
        mRunnable = null;
        mFuture = null;
        return true;
    }

    @Override
    protected boolean onPause() {
        return stopRunnable();
    }

    @Override
    protected boolean onAbort() {
        return stopRunnable();
    }

    @Override
    protected boolean onEndSuccess() {
        mRunnable = null;
        return true;
    }

    @Override
    protected boolean onEndError(String errorCode, boolean upToManager) {
        getBean().setErrorCode(errorCode);
        mRunnable = null;
        return true;
    }
}
