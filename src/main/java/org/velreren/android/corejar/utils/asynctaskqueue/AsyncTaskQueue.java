/*
 * Runs tasks on a single daemon thread. addTask wraps each task in an Entry with its order and a
 * rising sequence number, and the worker takes the smallest Entry. Tasks added before start wait
 * in the queue until start is called.
 */
package org.velreren.android.corejar.utils.asynctaskqueue;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One worker thread that runs {@link AbstractTask}s one after another: a lower order first, and
 * in the order they came among equals.
 */
public class AsyncTaskQueue {

	public static final int DEFAULT_ORDER = 5;

	private final PriorityBlockingQueue<Entry> mQueue = new PriorityBlockingQueue<Entry>();

	private final AtomicLong mSequence = new AtomicLong();

	private Thread mWorker;

	private static class Entry implements Comparable<Entry> {
		final AbstractTask task;
		final int order;
		final long sequence;

		Entry(AbstractTask task, int order, long sequence) {
			this.task = task;
			this.order = order;
			this.sequence = sequence;
		}

		@Override
		public int compareTo(Entry other) {
			if (order != other.order) {
				return order < other.order ? -1 : 1;
			}
			// Ties on order fall back to the sequence, because PriorityBlockingQueue itself gives
			// no first-in-first-out among equal elements.
			return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
		}
	}

	/**
	 * Synchronized and guarded, so repeated calls never create a second worker.
	 */
	public synchronized void start() {
		if (mWorker != null) {
			return;
		}
		mWorker = new Thread("AsyncTaskQueue") {
			@Override
			public void run() {
				while (true) {
					try {
						// take blocks while the queue is empty. An interrupt ends the worker for
						// good.
						mQueue.take().task.process();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// A daemon thread does not keep the process alive.
		mWorker.setDaemon(true);
		mWorker.start();
	}

	public void addTask(AbstractTask task) {
		addTask(task, DEFAULT_ORDER);
	}

	public void addTask(AbstractTask task, int order) {
		if (task != null) {
			mQueue.add(new Entry(task, order, mSequence.getAndIncrement()));
		}
	}
}
