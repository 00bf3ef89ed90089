/*
 * Helpers for the download feature: measuring free storage, deriving segment indices and
 * user-agent strings, and handing a QSV file path to the download service. addQsvDownloadTask
 * links three of them. It checks isRemoteDownloadServiceRunning. If the service is absent, it
 * calls startQiyiApp to open the welcome activity with the path and runs a QSVRunnable after a
 * delay. Album lookups go through getAlbulmTask, which signs the request header and passes
 * getRequestAlbumParams as positional request arguments. No instance state is kept; the methods
 * read static library state such as QYVideoLib flags.
 */
package com.iqiyi.video.download.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.video.download.qsv.QSVRunnable;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.check.DeliverCheck;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.utils.HelpFunction;
import org.velreren.basecore.utils.StringUtils;

public class DownloadHelper {
	public static final String TAG = "DownloadHelper";
	public static final String REMOTE_DOWNLOAD_SERVICE = "QiyiDownloadCenterService";
	public static final String LAUNCHER_ACTIVITY = "com.velreren.video.WelcomeActivity";
	public static final int DOWNLOAD_FORBIDDEN = 0;
	public static final int DOWNLOAD_OK = 1;
	public static final int DOWNLOAD_NETWORK_ERROR = -1;
	public static final String myPattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

	/**
	 * Threshold in bytes: 15 * 1024 * 1024 = 15,728,640. It is not final, so it can be changed at
	 * runtime.
	 */
	public static long FIXED_AVAILABLE_SIZE = 15 * 1024 * 1024;

	public static void addQsvDownloadTask(Context context, String path) {
		QSVRunnable run = new QSVRunnable(context, path);
		// When the service is already running, the runnable executes synchronously on the calling
		// thread.
		if (isRemoteDownloadServiceRunning(context)) {
			AppLog.log(TAG, "qiyi开启,立即开启QSVRunnable");
			run.run();
		} else {
			AppLog.log(TAG, "qiyi未开启,5s后开启QSVRunnable");
			startQiyiApp(context, path);
			// new Handler() binds to the caller's Looper, so this branch needs a thread with a
			// prepared Looper. The 5000 ms delay gives the launched app time to start, and it is
			// not re-checked whether it did.
			Handler mHandler = new Handler();
			mHandler.postDelayed(run, 5 * 1000);
		}
	}

	/**
	 * Requests the album data with a signed header; the result goes to the given handler.
	 */
	public static void getAlbulmTask(Handler handler, Context context,
			String albumId, String videoId) {

		Hashtable<String, String> headerMap = StringSecurity.getSignedHeader(
				context, QYVideoLib.param_mkey_phone, 0, "");// 更新headerMap

		AlbumTask request = new AlbumTask();
		request.setRequestHeader(headerMap);
		// Channel id "0" goes in as the third argument and lands in the fifth slot of the params
		// array.
		request.todo(context, "", new VideoControl(request, context, albumId,
				videoId, handler), getRequestAlbumParams(albumId, videoId, "0"));
	}

	public static String getIpAddressFromPingResult(String str) {
		String myStrPattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
		Pattern pattern = Pattern.compile(myStrPattern);
		String mIpAddress = "";
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			mIpAddress = matcher.group();

			Log.i("ping", mIpAddress);

		}
		return mIpAddress;
	}

	public static Object[] getRequestAlbumParams(String albumId,
			String videoId, String chanId) {
		// Entries are positional, so inserting or reordering one shifts every later slot the
		// request reads. The user ID is sent only for VIP or silver VIP users and is otherwise
		// empty.
		return new Object[] {
				albumId, // 专辑ID
				videoId, // 播放影片ID
				null,
				"1",
				chanId,
				null,
				(UserTools.isVip(null) || UserTools.isSilverVip(null)) ? QYVideoLib
						.getUserInfo().getLoginResponse().getUserId() : "", // 用户ID
																			// vip用户需传
				null,
				"1",
				"",
				"",
				6,
				0L,
				0, 0, 0, "", HelpFunction.getHWDecodeTypeUseNative() };
	}

	public static long getSDCard2Size() {
		return StorageCheckor.getAvailableSDCard2MemorySize();
	}

	public static long getSdCard() {
		return StorageCheckor.getAvailableExternalMemorySize();
	}

	public static boolean isSpecialPhone() {
		boolean isSpecial = false;
		String[] specialPhones = new String[] { "2013022" };
		String phoneModel = StringUtils.encoding(Utility.getMobileModel());
		for (int i = 0; i < specialPhones.length; i++) {
			// The comparison is exact and case-sensitive, and an empty model never matches.
			if (!TextUtils.isEmpty(phoneModel)
					&& phoneModel.equals(specialPhones[i])) {
				isSpecial = true;
				break;
			}
		}
		return isSpecial;
	}

	public static boolean isStorageFull() {
		long size;
		// When isLocalOfflineDownloadDir is false the secondary card is measured; otherwise
		// primary external storage is measured.
		if (!QYVideoLib.isLocalOfflineDownloadDir) {
			size = getSDCard2Size();
		} else {
			size = getSdCard();
		}
		AppLog.log(TAG, "FIXED_AVAILABLE_SIZE = " + FIXED_AVAILABLE_SIZE);
		AppLog.log(TAG, "availableSize = " + size);
		// The test is inclusive, so exactly 15,728,640 bytes free counts as full.
		return size <= FIXED_AVAILABLE_SIZE;
	}

	public static String getUserAgentInfoForDownload(Context context) {
		String agentInfo = "QIYIVideo/"
				+ Utility.getVersionName(context)
				+ " (Gphone;com.velreren.video;Android "
				+ Utility.getOSVersionInfo() + ";"
				+ Utility.getDeviceName2() + ") VideoDL";
		AppLog.log(TAG, "agentInfo = " + agentInfo);

		return agentInfo;
	}

	public static String getSegidxForF4v(String url) {
		String segidx = "";
		if (!TextUtils.isEmpty(url)) {
			if (url.endsWith(".mp4header")) {
				segidx = "9999";
			} else if (url.endsWith(".f4v")) {
				int pos = url.lastIndexOf(".f4v");
				if (pos != -1) {
					// The two characters before ".f4v" are parsed and reduced by one, so
					// "clip07.f4v" gives "6". Non-digits make parseInt throw, and the empty string
					// is returned.
					String tmp = url.substring(pos - 2, pos);
					try {
						segidx = String.valueOf(Integer.parseInt(tmp) - 1);
					} catch (Exception e) {
					}
				}
			}
		}
		return segidx;
	}

	/**
	 * 判断服务是否开启
	 */
	public static boolean isRemoteDownloadServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 100 running services are scanned, and each is matched by a substring test
		// on its short class name.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(100)) {
			if (service.service.getShortClassName().contains(
					REMOTE_DOWNLOAD_SERVICE)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 开启启动画面
	 */
	public static void startQiyiApp(Context context, String path) {

		Intent intent = null;

		ComponentName component = new ComponentName(context.getPackageName(),
				LAUNCHER_ACTIVITY);
		try {

			intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("path", path);
			// setFlags replaces existing flags, so it must run before the addFlags call below or
			// NEW_TASK would be lost.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
				// FLAG_INCLUDE_STOPPED_PACKAGES 这个flag可以启动已经满足
				// force-stopped状态的应用
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			intent.putExtras(bundle);
			intent.setComponent(component);
			// NEW_TASK is required when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} catch (Exception e) {
			// Launch failures become a toast instead of being thrown, so addQsvDownloadTask still
			// schedules its delayed run.
			DeliverCheck.showToast(context, e.getMessage());
			e.printStackTrace();
		}
	}
}
