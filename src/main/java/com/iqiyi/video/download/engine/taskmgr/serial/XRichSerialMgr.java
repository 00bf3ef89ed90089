package com.iqiyi.video.download.engine.taskmgr.serial;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * The serial task manager that also tells which task runs now.
 */
public class XRichSerialMgr<B extends XTaskBean> extends XSerialMgrImpl<B> {

    public XMgrTaskExecutor<B> getRunningTask() {
        synchronized (this) {
            return mRunning.isEmpty() ? null : mRunning.get(0);
        }
    }
}
