/*
 * Keeps a process-wide map of request keys so that only one caller at a time handles a given key.
 * isCanRequest claims a free key by storing PROCESSING. The winner must later call
 * notifyRequestStatusChanged with a non-PROCESSING status, which removes the key and lets the next
 * caller in.
 */
package org.velreren.android.corejar.syncRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.android.corejar.debug.DebugLog;

/**
 * 描述：同步请求的管理器，这些请求中只有一个才可以处理，其他的必须只能等待完成的通知
 */
public class SyncRequestManager {
	private final static String LOG_CLASS_NAME = "SyncRequestManager";

	public static enum R_STATUS {
		PROCESSING, DONE,
	}

	private static Map<String, R_STATUS> map;

	private void init() {
		if (map == null)
			map = new ConcurrentHashMap<String, R_STATUS>();
	}

	private SyncRequestManager() {
		init();
	}

	private static SyncRequestManager _manager;

	public synchronized static SyncRequestManager getInstance() {
		if (_manager == null)
			_manager = new SyncRequestManager();
		return _manager;
	}

	/**
	 * Checking and claiming happen in one synchronized step, so two callers never both get true
	 * for a free key; the finally block logs the result of every return.
	 */
	public synchronized boolean isCanRequest(String key) {
		boolean r = true;
		String log = "";
		try {

			R_STATUS status = map.get(key);
			if (status == null) {
				addRequest(key, R_STATUS.PROCESSING);
				return r;
			}
			if (status == R_STATUS.PROCESSING) {
				r = false;
				return r;
			}

		} finally {
			log += "isCanRequest";
			log += " key:" + key;
			log += ",r:" + r;
			DebugLog.log(LOG_CLASS_NAME, log);
		}

		return r;
	}

	public synchronized boolean notifyRequestStatusChanged(String key,
			R_STATUS status) {
		boolean r = true;
		String log = "";
		try {
			R_STATUS av = map.get(key);
			if (av == null) {
				r = false;
				return r;
			} else {
				// Reporting PROCESSING keeps the claim in place and still returns true.
				if (status != R_STATUS.PROCESSING) {
					map.remove(key);
				}
			}
		} finally {
			log += "notifyRequestStatusChanged";
			log += " key:" + key;
			log += ",status:" + status;
			log += ",r:" + r;
			DebugLog.log(LOG_CLASS_NAME, log);
		}
		return r;
	}

	private synchronized void addRequest(String key, R_STATUS status) {
		map.put(key, status);
	}

}
