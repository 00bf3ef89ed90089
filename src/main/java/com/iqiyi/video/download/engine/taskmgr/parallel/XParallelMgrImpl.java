/*
 * Reuses the serial manager's queue, running list and status rules unchanged, and overrides only
 * three things: the running limit passed to the constructor, the listener each added task gets,
 * and the comparator that orders waiting tasks.
 */
package com.iqiyi.video.download.engine.taskmgr.parallel;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.task.XTaskListener;
import com.iqiyi.video.download.engine.taskmgr.serial.XSerialMgrImpl;

import java.util.Comparator;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * Runs up to a given number of tasks at the same time; otherwise like the serial manager.
 */
public class XParallelMgrImpl<B extends XTaskBean> extends XSerialMgrImpl<B> {

    public XParallelMgrImpl(int maxParallel) {
        // maxParallel becomes the manager's running limit, so start() launches waiting tasks until
        // that many run; a value of 1 gives the same behaviour as the serial manager's default
        // constructor.
        super(maxParallel);
    }

    @Override
    protected XTaskListener<B> createTaskListener() {
        return new ParallelTaskListener(this);
    }

    @Override
    protected Comparator<XMgrTaskExecutor<B>> createComparator() {
        TaskExecutorComparator comparator = new TaskExecutorComparator(this);
        // The comparator is given whichever executor was started most recently at the moment it is
        // built, which nextTask does on each sort.
        comparator.setCurrentExecutor(mCurrentExecuted);
        return (Comparator) comparator;
    }
}
