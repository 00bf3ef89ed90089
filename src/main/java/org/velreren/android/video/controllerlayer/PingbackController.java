package org.velreren.android.video.controllerlayer;

import org.teldetix.video.controller.kdb.PingBackQueue;

/**
 * 统计: the queue that sends the client's pingbacks, started by init.
 */
public class PingbackController {

	private PingBackQueue mPingBackQueue = new PingBackQueue();

	public void init() {
		mPingBackQueue.start();
	}
}
