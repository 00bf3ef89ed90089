/*
 * Wraps the Baidu statistics SDK (StatService) in static calls that first check their arguments
 * for null. init picks one of two app keys by Utility.isQiyiPackage and turns SDK debug output on
 * or off with AppLog.isDebug(). setChannel tags the channel, and the page, lifecycle and event
 * methods forward to StatService. Every forwarding method except init and setChannel first checks
 * PlayerSettings.getInstance().isPlaying() and returns without recording when it is false.
 */
package org.velreren.android.corejar.deliver.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.h.PlayerSettings;
import org.velreren.android.corejar.utils.Utility;

public class BaiduStatisticsController {
	private static final String TAG = "BaiduStatisticsController";
	private static final String QIYI_KEY = "YOUR_BAIDU_QIYI_APP_KEY";
	private static final String PPS_KEY = "YOUR_BAIDU_PPS_APP_KEY";
	
	/**
	 * Only sets the app key, so a second call simply overwrites it; with a null context nothing is
	 * configured.
	 */
	public static void init(Context context) {
		if(context == null) return;
		StatService.setDebugOn(AppLog.isDebug());
		if(Utility.isQiyiPackage(context)) {
			StatService.setAppKey(QIYI_KEY);
			AppLog.log(TAG, "qiyi key = " + QIYI_KEY);
		} else {
			StatService.setAppKey(PPS_KEY);
			AppLog.log(TAG, "pps key = " + PPS_KEY);
		}
	}
	
	public static void setChannel(Context context, String appChannel) {
		if(context == null || appChannel == null) return;
		AppLog.log(TAG, "setChannel ch:" + appChannel);
		StatService.setAppChannel(context, appChannel, true);
	}

    /**
     * 手动调用statSDK提供的onResume()统计页面的生命周期
     */
    public static void onResume(Context context) {
    	if(context == null) return;
    	// The same gate is used by every tracking method here: a resume and its later pause both
    	// reach the SDK only if isPlaying() is true at both calls.
    	if(!PlayerSettings.getInstance().isPlaying()) return;
        AppLog.log(TAG, "onResume");
        StatService.onResume(context);
    }

    /**
     * 手动调用statSDK提供的onPause()统计页面的生命周期
     */
    public static void onPause(Context context) {
    	if(context == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
        AppLog.log(TAG, "onPause");
        StatService.onPause(context);
    }
    
    /**
     * The Fragment overloads follow the same null and isPlaying gates but write no log line.
     */
    public static void onPause(android.support.v4.app.Fragment fragment) {
    	if(fragment == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
    	StatService.onPause(fragment);
    }
    
    public static void onResume(android.support.v4.app.Fragment fragment) {
    	if(fragment == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
    	StatService.onResume(fragment);
    }
    
    /**
     * All three arguments must be non-null or the event is dropped silently.
     */
    public static void onEvent(Context context, String eventId, String label) {
    	if(context == null || eventId == null || label == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
    	
        AppLog.log(TAG,"eventid " + eventId);
        AppLog.log(TAG,"lable " + label);
        StatService.onEvent(context, eventId, label);
    }
    
    /**
     * The page string is what StatService receives at both start and end, so callers pass the same
     * value to onPageStart and onPageEnd.
     */
    public static void onPageStart(Context context, String page) {
    	if(context == null || page == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
        AppLog.log(TAG,"onPageStart + " + page);
        StatService.onPageStart(context, page);
    }
    public static void onPageEnd(Context context, String page) {
    	if(context == null || page == null) return;
    	if(!PlayerSettings.getInstance().isPlaying()) return;
        AppLog.log(TAG,"onPageEnd + " + page);
        StatService.onPageEnd(context, page);
    }
}
