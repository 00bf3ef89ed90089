/*
 * Dispatches background work onto two queues, an AsyncTaskQueue for database tasks and a
 * PingBackQueue for pingback tasks. Both are created with the controller, and init is the only
 * place their worker threads are started. The add methods hand tasks straight to the matching
 * queue.
 */
package org.velreren.android.video.controllerlayer;

import org.teldetix.video.controller.kdb.PingBackQueue;
import org.teldetix.video.controller.kdb.PingBackTask;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.corejar.utils.asynctaskqueue.AsyncTaskQueue;

/**
 * 所有Req接口的调度类,其中包含专门处理数据库操作的TaskQueue以及处理pingback的Queue.
 * 
 */
public class RequestController implements IDataTask {

	private AsyncTaskQueue mDatabaseTaskQueue = new AsyncTaskQueue();

	private PingBackQueue mPingBackQueue = new PingBackQueue();

	public RequestController() {
	}

	/**
	 * 开始工作线程
	 */
	public void init() {
		mDatabaseTaskQueue.start();
		mPingBackQueue.start();
	}

	/**
	 * 添加数据库操作任务
	 */
	public void addDBTask(AbstractTask task) {
		mDatabaseTaskQueue.addTask(task);
	}

	public void addDBTask(AbstractTask task, int order) {
		// order is passed through to the queue's own ordered addTask.
		mDatabaseTaskQueue.addTask(task, order);
	}

	/**
	 * 添加pingback任务
	 * 
	 * @param task
	 *            任务实体
	 * @see {@link PingBackTask}
	 */
	public void addPingbackTask(PingBackTask task) {
		mPingBackQueue.addTask(task);
	}

}
