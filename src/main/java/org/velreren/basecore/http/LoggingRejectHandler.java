/*
 * Handles tasks refused by a ThreadPoolExecutor by only logging an error, so the rejected runnable
 * is not run and no exception reaches the submitter.
 */
package org.velreren.basecore.http;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import org.velreren.basecore.log.DebugLog;

class LoggingRejectHandler implements RejectedExecutionHandler {

	final RequestClient client;

	LoggingRejectHandler(RequestClient client) {
		this.client = client;
	}

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		DebugLog.logError("thread", "rejectedExecution");

	}

}
