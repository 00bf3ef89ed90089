package org.velreren.android.corejar.engine;

/** Decides whether the download engine takes a task: the task to take, or null to leave it. */
public interface XFilter<T> {
	T doFilter(T t);
}
