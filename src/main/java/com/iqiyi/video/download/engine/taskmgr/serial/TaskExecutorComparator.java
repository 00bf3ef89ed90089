/*
 * Orders queued task executors by handing both executors' beans to the owning serial manager's
 * scheduler, plus the bean of the task now running, or null when none runs.
 */
package com.iqiyi.video.download.engine.taskmgr.serial;

import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;

import java.util.Comparator;

/**
 * 排队顺序比较器。
 */
class TaskExecutorComparator implements Comparator {
	final XSerialMgrImpl manager;

	TaskExecutorComparator(XSerialMgrImpl manager) {
		this.manager = manager;
	}
	
	/**
	 * Reads mCurrentExecuted on every call, so the order can change as the running task changes;
	 * compare casts both arguments, so any other type throws ClassCastException.
	 */
	public int compareExecutors(XMgrTaskExecutor lhs, XMgrTaskExecutor rhs){
		return this.manager.mScheduler.compare(lhs.getBean(), rhs.getBean(),
				this.manager.mCurrentExecuted == null ? null : this.manager.mCurrentExecuted.getBean());
	}

	@Override
	public int compare(Object object1, Object object2) {
		return this.compareExecutors(
				(XMgrTaskExecutor)object1, 
				(XMgrTaskExecutor)object2);
	}

}
