package org.velreren.android.corejar.engine;

/** Orders the download engine's waiting tasks: compares two tasks, given the one now running. */
public interface XTaskScheduler<T> {
	int compare(T x, T y, T current);
}
