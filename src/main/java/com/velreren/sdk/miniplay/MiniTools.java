/*
 * Answers questions about device state for the mini player: whether a launcher or one fixed player
 * activity is in the foreground, and whether the network is good enough to play. It also provides
 * toast and screen-size helpers. isHome and isQIYI share one lazily created ActivityManager and
 * read the top task, and isHome checks that task's package against the launcher packages returned
 * by getHomes. The network checks use the library's global context rather than a passed one.
 */
package com.velreren.sdk.miniplay;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.NetWorkTypeUtils.NetworkStatus;

/**
 * 
 * 判断是不是桌面状态 与QIYI 的类
 */
public class MiniTools {
	/**
	 * Created on the first isHome or isQIYI call from that call's context and reused afterwards,
	 * so later context arguments only feed the package query.
	 */
	private static ActivityManager mActivityManager;

	/**
	 * Collects the package name of every activity that resolves MAIN with the HOME category,
	 * meaning the installed launchers; a package with several such activities appears more than
	 * once, which does not affect the contains check.
	 */
	private static List<String> getHomes(Context mContext) {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent(
				Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * Returns true only when the top activity of the most recent task belongs to a launcher
	 * package; any exception, such as get(0) on an empty task list, is logged and yields false.
	 */
	public static boolean isHome(Context mContext) {
		boolean res = false;
		try {
			if (mActivityManager == null)
				mActivityManager = (ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rti = mActivityManager
					.getRunningTasks(1);
			res = getHomes(mContext).contains(
					rti.get(0).topActivity.getPackageName());
		} catch (Exception e) {
			DebugLog.log("MiniTools", "exception:"+e.getMessage());
		}
		return res;

	}

	/**
	 * Unlike isHome, the default here is true, so when the task lookup throws the caller is told
	 * the player activity is in front.
	 */
	public static boolean isQIYI(Context mContext) {
		boolean res = true;
		try {
			if (mActivityManager == null)
				mActivityManager = (ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.RunningTaskInfo mRunningTaskInfo = mActivityManager
					.getRunningTasks(1).get(0);
			ComponentName mComponentName = mRunningTaskInfo.topActivity;
			String mName = mComponentName.getClassName();
			// Compares the full class name, not the package, so other activities of the same
			// package give false.
			res = mName.equals("com.velreren.sdk.QIYIPlayerSDKActivity");
		} catch (Exception e) {
			DebugLog.log("MiniTools", "exception:"+e.getMessage());
		}
		return res;
	}

	/**
	 * Check network connection. Returns false when offline or on 2G.
	 */
	public static boolean checkNetWork() {
		// Example: WIFI or MOBILE_3G give true, OFF or MOBILE_2G give false, and any other status
		// falls through to the final true.
		NetworkStatus mNetworkStatus = NetWorkTypeUtils
				.getNetworkStatus(QYVedioLib.s_globalContext);
		if (mNetworkStatus == NetworkStatus.WIFI) {
			return true;
		} else if (mNetworkStatus == NetworkStatus.OFF) {
			return false;
		} else if (mNetworkStatus == NetworkStatus.MOBILE_3G) {
			return true;
		} else if (mNetworkStatus == NetworkStatus.MOBILE_2G) {
			return false;
		}
		return true;
	}

	/**
	 * 返回网络状态
	 */
	public static NetworkStatus getNetWorkInfo() {
		NetworkStatus mNetworkStatus = NetWorkTypeUtils
				.getNetworkStatus(QYVedioLib.s_globalContext);
		return mNetworkStatus;
	}


	public static void showToast(Context mContext, int toastResId) {
		Toast.makeText(mContext, toastResId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context mContext, String mstr) {
		Toast.makeText(mContext, mstr, Toast.LENGTH_SHORT).show();
	}

	public static void getDeviceScreen(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		// The values are copied once into DeviceScreen's static fields, so they reflect the
		// display as it was at the time of this call.
		dm = mContext.getResources().getDisplayMetrics();
		DeviceScreen.width = dm.widthPixels;
		DeviceScreen.height = dm.heightPixels;
	}
}
