/*
 * Tag value linking an ImageView to its load task without keeping the task reachable.
 */
package com.valsaro.base.cache;

import java.lang.ref.WeakReference;

class TaskHolder {

	private final WeakReference<LoadBitmapTask> taskRef;

	public TaskHolder(LoadBitmapTask task) {
		taskRef = new WeakReference<LoadBitmapTask>(task);
	}

	public LoadBitmapTask getTask() {
		return taskRef.get();
	}
}
