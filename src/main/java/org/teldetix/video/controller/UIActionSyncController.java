/*
 * Stops a named request from running twice at once. The first isCanRequest call for a name stores
 * it as PROCESSING and allows it, and later calls are refused. A non-PROCESSING
 * notifyRequestStatusChanged removes the name so it can run again.
 */
package org.teldetix.video.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UIActionSyncController {

	private final static String LOG_CLASS_NAME = "SyncRequest";
	public static String SYNCDOWNLOADREQUEST = "SyncDownloadRequest";

	private Map<String, R_STATUS> map;

	private void init() {
		if (map == null)
			map = new ConcurrentHashMap<String, UIActionSyncController.R_STATUS>();
	}

	public UIActionSyncController() {
		init();
	}

	/**
	 * Only PROCESSING is ever stored, so any name already present is refused.
	 */
	public synchronized boolean isCanRequest(String requestName) {
		boolean status = true;
		R_STATUS request = map.get(requestName);
		if (request == null) {
			addRequest(requestName, R_STATUS.PROCESSING);
			status = true;
		} else {
			if (request == R_STATUS.PROCESSING)
				status = false;
		}
		return status;
	}

	/**
	 * Returns false for a name never registered or already cleared. A PROCESSING notification
	 * leaves the entry in place.
	 */
	public synchronized boolean notifyRequestStatusChanged(String requestName, R_STATUS status) {
		boolean result = true;
		R_STATUS request = map.get(requestName);
		if (request == null) {
			result = false;
		} else {
			if (status != R_STATUS.PROCESSING)
				map.remove(requestName);
		}
		return result;
	}

	private synchronized void addRequest(String requestName, R_STATUS status) {
		map.put(requestName, status);
	}

	public static enum R_STATUS {
		PROCESSING, DONE
	}

}
