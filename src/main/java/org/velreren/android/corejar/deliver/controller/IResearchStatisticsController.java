/*
 * Initialises the iResearch IRMonitor tracker once per process and forwards activity pause and
 * resume to it. init selects one of two keys with Utility.isQiyiPackage and also passes the device
 * MAC address and AppLog.isDebug(). The static sHasInit flag, read and set only under sInitLock,
 * turns later init calls into no-ops. onPause and onResume call init themselves, so callers need
 * no separate setup step.
 */
package org.velreren.android.corejar.deliver.controller;

import android.app.Activity;
import android.content.Context;

import cn.com.iresearch.mapptracker.IRMonitor;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.utils.Utility;

public class IResearchStatisticsController {
	private static final String TAG = "IResearchStatisticsController";
	private static final String QIYI_KEY = "YOUR_IRESEARCH_QIYI_APP_KEY";
	private static final String PPS_KEY = "YOUR_IRESEARCH_PPS_APP_KEY";
	private static boolean sHasInit = false;
	private static Object sInitLock = new Object();
	
	public static void init(Context context) {
		if(context == null) return;
		
		synchronized(sInitLock) {
			// The flag is checked inside the lock so two threads arriving together cannot both run
			// Init.
			if(sHasInit) return;
			
			if(Utility.isQiyiPackage(context)) {
				IRMonitor.getInstance(context).Init(QIYI_KEY, Utility.getMacAddress(context), AppLog.isDebug());
				AppLog.log(TAG, "qiyi key = " + QIYI_KEY);
			} else {
				IRMonitor.getInstance(context).Init(PPS_KEY, Utility.getMacAddress(context), AppLog.isDebug());
				AppLog.log(TAG, "pps key = " + PPS_KEY);
			}
			
			sHasInit = true;
		}
	}
	
	public static void onPause(Context context) {
		if(context == null) return;
		
		init(context);
		
		AppLog.log(TAG, ("+onActivityPause()>>>" + ((Activity)context).getLocalClassName()));

		AppLog.log(TAG, ">>>IRMonitor call onPause()");
		IRMonitor.getInstance(context).onPause();
	}
	
	public static void onResume(Context context) {
		if(context == null) return;
		
		init(context);
		
		AppLog.log(TAG, ("+onActivityResume()>>>" + ((Activity)context).getLocalClassName()));

		AppLog.log(TAG, ">>>IRMonitor call onResume()");
		IRMonitor.getInstance(context).onResume();
	}
}
