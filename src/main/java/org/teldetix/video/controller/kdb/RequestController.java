/*
 * Wraps one PingBackQueue created in the constructor. init starts it, and addPingbackTask hands
 * PingBackTask objects to it.
 */
package org.teldetix.video.controller.kdb;

import org.velreren.android.corejar.thread.IDataTask;

public class RequestController implements IDataTask {
	private PingBackQueue mPingBackQueue;

	public RequestController() {

		mPingBackQueue = new PingBackQueue();

	}

	public void init() {
		mPingBackQueue.start();
	}

	/**
	 * Adds a pingback task to the queue
	 * 
	 * @param pingBackTask
	 */
	public void addPingbackTask(PingBackTask pingBackTask) {

		mPingBackQueue.addTask(pingBackTask);

	}

}
