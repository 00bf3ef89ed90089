package org.teldetix.video.controller.kdb;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends ping-backs one after another on a worker thread of its own, so a slow network never
 * holds up the player. start() runs the worker once; tasks added before it wait in the queue.
 */
public class PingBackQueue {

	private final LinkedBlockingQueue<PingBackTask> tasks = new LinkedBlockingQueue<PingBackTask>();

	private Thread worker;

	public synchronized void start() {
		if (worker != null) {
			return;
		}
		worker = new Thread("PingBackQueue") {
			@Override
			public void run() {
				while (true) {
					try {
						tasks.take().process();
					} catch (InterruptedException e) {
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public void addTask(PingBackTask task) {
		if (task != null) {
			tasks.offer(task);
		}
	}
}
