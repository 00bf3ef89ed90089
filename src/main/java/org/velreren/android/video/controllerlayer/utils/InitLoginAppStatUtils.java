/*
 * Limits repeated init-login requests to once per calendar day, with one date-and-flag pair for
 * the return-from-background path and another for the mini entry path. Both compare year, month
 * and day in the local time zone through the deprecated Date getters, then delegate to
 * CommonMethod.requestInitInfo.
 */
package org.velreren.android.video.controllerlayer.utils;

import java.util.Date;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;

/**
 * 用于控制initLoginApp接口调用
 * 
 */
public class InitLoginAppStatUtils {

	private static final String TAG = "InitLoginAppStatUtils";
	//用于跟踪用户上次调用InitLoginApp的时间
	public static  Date today;
	//用于跟踪是否需要调用initApp
	public static  boolean LimitFlagForInitApp = false;

	/**
	 * Records the current time, ignoring the argument, and allows background re-requests.
	 */
	public static void initData(Date mData) {
		today = new Date();
		LimitFlagForInitApp = true;
	}
	
	public static void setFlagForInitApp(boolean mFlg){
		LimitFlagForInitApp = mFlg;
	}

	/**
	 * Needs today to be set. Only the date matters, so 09:00 and 23:59 on the same day compare
	 * equal.
	 */
	public static boolean ComperaData(Date mData) {
		if (today.getYear() == mData.getYear() && today.getMonth() == mData.getMonth()
				&& today.getDate() == mData.getDate()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns unless a successful init has stamped a date. On the first return from background on
	 * a later day, it clears the crash flag and re-requests. `today` is refreshed only by the next
	 * successful response.
	 */
	public static void requestInitInfoForHomeBack( Object... objects) {
		if(!LimitFlagForInitApp || today == null){
			return;
		}
		
		//如果日期不同，说明是新的一天第一次进后台，调用InitLoginApp，否则，不需要调用
		if (ComperaData(new Date())) {
			return;
		}

		SharedPreferencesFactory.setIsCrashFlag(QYVedioLib.s_globalContext, "0");
		CommonMethod.requestInitInfo(objects);
	}
	
	public static Date todayForMini;
	//用于跟踪是否是第一次调初InitApp
	public static boolean isFirstStartForMini = true;
	
	public static void initDataForMini(Date mData) {
		todayForMini = new Date();
		isFirstStartForMini = true;
	}
	
	/**
	 * Needs todayForMini to be set. It compares the date only, like ComperaData.
	 */
	public static boolean ComperaDataForMini(Date mData) {
		if (todayForMini.getYear() == mData.getYear() && todayForMini.getMonth() == mData.getMonth()
				&& todayForMini.getDate() == mData.getDate()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The first call always requests and stamps the date. Later calls request again only when the
	 * date has changed, re-stamping it even before the response arrives.
	 */
	public static void requestInitInfoForMini(Object... objects){
		if(isFirstStartForMini){
			CommonMethod.requestInitInfo(objects);
			todayForMini = new Date();
			isFirstStartForMini = false;
		}else{
			if(todayForMini == null){
				return;
			}else{
				if (ComperaDataForMini(new Date())) {
					return;
				}else{
					CommonMethod.requestInitInfo(objects);
					todayForMini = new Date();
				}
			}
		}
	}
}
