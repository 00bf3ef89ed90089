package org.velreren.android.video.controllerlayer;

import android.content.Context;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;

public class SettingController {

	private final static long MILLIS_30 = 30 * 24 * 3600 * 1000L;

	public SettingController() {

	}

	/**
	 * 设置初始状态设定
	 * 
	 * @param context
	 */
	public void init(Context context) {

		if ("".equals(SharedPreferencesFactory.getSettingRemain(context, ""))) {
			SharedPreferencesFactory.setSettingRemain(context, "1");
		}

		if (SharedPreferencesFactory
				.hasKey(context, "KEY_SETTING_SKIP") == false) {
			SharedPreferencesFactory.setSettingSkip(context, "1");
		}

		if (SharedPreferencesFactory.hasKey(context,
				"KEY_QIYI_COM")) {
			long current = System.currentTimeMillis();
			long old = SharedPreferencesFactory.getQIYICOM(context, 0L);
			if (old != 0 && current - old < MILLIS_30) {
				QYVedioLib.mPassCopyright = 1;
			}
		}

	}

	/**
	 * True : if you want to show the remind dialog. <br />
	 * False: if the situation is not changing.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isPromptRemainWithNetworkChange(Context context) {
		String remain = SharedPreferencesFactory.getSettingRemain(context, "");
		if ("3".equals(remain)) { // Never remind me.
			return false;
		}
		if ("1".equals(remain)) { // Remind while net work status change.
			return true;
		}
		/*
		 * Other values: Only remind once while net work status change.
		 */
		String already = SharedPreferencesFactory.getSettingAlreadyRemind(
				context, "");
		if ("1".equals(already)) {
			return false;
		}

		SharedPreferencesFactory.setSettingAlreadyRemind(context, "1");
		return true;
	}

	/**
	 * 手机网络环境下载的设置
	 * 
	 * @param context
	 * @return false 不允许移动网络下载影片
	 */
	public static boolean allowMobileNetworkDownloadFromSetting(Context context) {
		String flag = SharedPreferencesFactory.getSettingAllow(context, "");
		return "1".equals(flag);
	}
}
