/*
 * Orders executors by handing their beans to the manager's scheduler, together with the bean of
 * the executor set as current.
 */
package com.iqiyi.video.download.engine.taskmgr.parallel;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import java.util.Comparator;

class TaskExecutorComparator implements Comparator<XMgrTaskExecutor> {

    final XParallelMgrImpl parallelMgr;
    private XMgrTaskExecutor currentExecutor;

    TaskExecutorComparator(XParallelMgrImpl parallelMgr) {
        this.parallelMgr = parallelMgr;
    }

    @Override
    public int compare(XMgrTaskExecutor lhs, XMgrTaskExecutor rhs) {
        // The null check reads mCurrentExecuted but calls currentExecutor, so setCurrentExecutor
        // must have been given an executor whenever mCurrentExecuted is non-null.
        return parallelMgr.mScheduler.compare(lhs.getBean(), rhs.getBean(),
                parallelMgr.mCurrentExecuted == null ? null : currentExecutor.getBean());
    }

    public void setCurrentExecutor(XMgrTaskExecutor currentExecutor) {
        this.currentExecutor = currentExecutor;
    }

}
