/*
 * Runs submitted tasks on one shared cached thread pool and logs a running count of submit calls.
 */
package com.oppo.video.basic.model;

import com.oppo.video.utils.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class MyThreadPool {
	
	private static ExecutorService mPool = Executors.newCachedThreadPool();
	
	private static int i = 0;
	
	public static void submit(Runnable runnable) {
		i++;
		MyLog.d("MyThreadPool", "i = " + i);
		// Rejected and null tasks are logged and swallowed, so the caller gets no Future back.
		try {
			mPool.submit(runnable);
		} catch (RejectedExecutionException e) {
			MyLog.w("MyThreadPool" , e.toString());
		} catch (NullPointerException e) {
			MyLog.w("MyThreadPool" , e.toString());
		}
	}
	
	
}
