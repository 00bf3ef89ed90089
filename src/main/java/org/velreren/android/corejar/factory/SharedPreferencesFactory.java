/*
 * Gives typed, named access to the SDK's saved settings. The four get and four set overloads
 * forward to PrefsStore's typed readers and writers. Each named accessor below either calls one of
 * those overloads with a fixed key or calls a PrefsStore method for that setting. hasKey and
 * remove bypass PrefsStore and open the preferences file by name. Some readers take no Context and
 * pass QYVideoLib.s_globalContext, so they read through whatever context that field holds when
 * they are called.
 */
package org.velreren.android.corejar.factory;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;

/**
 * The SDK's named settings. All live in the one preferences file of {@link PrefsStore}
 * ("default_sharePreference"), so a value set here is read there under the same key and the
 * other way round; the generic get/set take any key.
 */
public class SharedPreferencesFactory {

	/**
	 * Java picks the overload from the static type of def, so def must match the type the key was
	 * stored with. For example, get(ctx, "KEY_QIYI_COM", 0L) reaches PrefsStore.getLong, while a
	 * plain 0 would reach getInt.
	 */
	public static String get(Context context, String key, String def) {
		return PrefsStore.getString(context, key, def);
	}

	public static int get(Context context, String key, int def) {
		return PrefsStore.getInt(context, key, def);
	}

	public static long get(Context context, String key, long def) {
		return PrefsStore.getLong(context, key, def);
	}

	public static boolean get(Context context, String key, boolean def) {
		return PrefsStore.getBoolean(context, key, def);
	}

	/**
	 * Each set overload hands key and value to the matching PrefsStore writer and returns nothing,
	 * so the caller gets no result to check here.
	 */
	public static void set(Context context, String key, String value) {
		PrefsStore.setString(context, key, value);
	}

	public static void set(Context context, String key, int value) {
		PrefsStore.setInt(context, key, value);
	}

	public static void set(Context context, String key, long value) {
		PrefsStore.setLong(context, key, value);
	}

	public static void set(Context context, String key, boolean value) {
		PrefsStore.setBoolean(context, key, value);
	}

	/**
	 * A null context returns false instead of throwing. Otherwise it asks the file directly
	 * whether the key is present, which tells a stored value apart from a get that fell back to
	 * its default.
	 */
	public static boolean hasKey(Context context, String key) {
		return context != null && context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE).contains(key);
	}

	/**
	 * A null context makes this a no-op. apply() writes the removal to disk in the background, so
	 * the call returns before the file is updated.
	 */
	public static void remove(Context context, String key) {
		if (context != null) {
			context.getSharedPreferences("default_sharePreference", Context.MODE_PRIVATE).edit().remove(key).apply();
		}
	}

	// Settings that PrefsStore keeps under its own keys.
	public static String getSettingAllow(Context context, String def) { return PrefsStore.getSettingAllow(context, def); }
	/**
	 * The setter writes through the generic set under the literal key, while the getter above
	 * calls PrefsStore's own method. The pair only agree while that method reads this same key.
	 */
	public static void setSettingAllow(Context context, String value) { set(context, "KEY_SETTING_ALLOW", value); }
	public static String getSettingRemain(Context context, String def) { return PrefsStore.getSettingRemind(context, def); }
	/**
	 * Same split as the allow setting: written here under "KEY_SETTING_REMIND", read through
	 * PrefsStore.getSettingRemind.
	 */
	public static void setSettingRemain(Context context, String value) { set(context, "KEY_SETTING_REMIND", value); }
	public static String getSettingAlreadyRemind(Context context, String def) { return PrefsStore.getAlreadyRemind(context, def); }
	/**
	 * Both directions go through PrefsStore, so the key for this setting is not named in this
	 * class.
	 */
	public static void setSettingAlreadyRemind(Context context, String value) { PrefsStore.setAlreadyRemind(context, value); }
	public static String getSettingSkip(Context context, String def) { return PrefsStore.getSettingSkip(context, def); }
	public static void setSettingSkip(Context context, String value) { PrefsStore.setSettingSkip(context, value); }
	public static String getCurrentDay(Context context, String def) { return PrefsStore.getCurrentDay(context, def); }
	public static int getCurrentDayDownloadCount(Context context, int def) { return PrefsStore.getDailyDownloadCount(context, def); }
	public static void setDeviceType(Context context, String value) { PrefsStore.setDeviceType(context, value); }
	/**
	 * The split is reversed here: the value is read under "REGISTER_SMS_SEND_NUMBER" but written
	 * through PrefsStore.setRegisterSmsSendNumber.
	 */
	public static String getRegisterSmsSendNumber(Context context, String def) { return get(context, "REGISTER_SMS_SEND_NUMBER", def); }
	public static void setRegisterSmsSendNumber(Context context, String value) { PrefsStore.setRegisterSmsSendNumber(context, value); }
	public static void setVipvr(Context context, String value) { PrefsStore.setVipVr(context, value); }
	/**
	 * def is a long, so this resolves to the long overload.
	 */
	public static long getQIYICOM(Context context, long def) { return get(context, "KEY_QIYI_COM", def); }
	/**
	 * Takes no Context. It reads with QYVideoLib.s_globalContext and a default of 0, and its
	 * setter below passes no context to PrefsStore at all.
	 */
	public static int getUserCurrentRateType() { return PrefsStore.getRateType(QYVideoLib.s_globalContext, 0); }
	public static void setUserCurrentRateType(int value) { PrefsStore.setRateType(value); }

	// Start picture of initApp, and the channel's own start picture and app.
	public static String getBootPicUrl(Context context, String def) { return get(context, "BOOT_PIC_URL", def); }
	/**
	 * Each boot picture value has its own key, so the initApp picture and the channel's picture
	 * sit side by side and writing one leaves the other untouched. Start and end dates are kept as
	 * plain strings in whatever form the caller passes.
	 */
	public static void setBootPicUrl(Context context, String value) { set(context, "BOOT_PIC_URL", value); }
	public static String getBootPicStartDate(Context context, String def) { return get(context, "BOOT_PIC_START_DATE", def); }
	public static void setBootPicStartDate(Context context, String value) { set(context, "BOOT_PIC_START_DATE", value); }
	public static String getBootPicEndDate(Context context, String def) { return get(context, "BOOT_PIC_END_DATE", def); }
	public static void setBootPicEndDate(Context context, String value) { set(context, "BOOT_PIC_END_DATE", value); }
	public static String getBootPicUrlForChannel(Context context, String def) { return get(context, "BOOT_PIC_URL_CHANNEL", def); }
	public static void setBootPicUrlForChannel(Context context, String value) { set(context, "BOOT_PIC_URL_CHANNEL", value); }
	public static String getBootPicStartDateForChannel(Context context, String def) { return get(context, "BOOT_PIC_START_DATE_CHANNEL", def); }
	public static void setBootPicStartDateForChannel(Context context, String value) { set(context, "BOOT_PIC_START_DATE_CHANNEL", value); }
	public static String getBootPicEndDateForChannel(Context context, String def) { return get(context, "BOOT_PIC_END_DATE_CHANNEL", def); }
	public static void setBootPicEndDateForChannel(Context context, String value) { set(context, "BOOT_PIC_END_DATE_CHANNEL", value); }
	public static String getBootApkDownloadUrlForChannel(Context context, String def) { return get(context, "BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL", def); }
	public static void setBootApkDownloadUrlForChannel(Context context, String value) { set(context, "BOOT_PIC_APK_DOWNLOAD_URL_CHANNEL", value); }
	/**
	 * The app name and package are stored under keys ending in _DATE_CHANNEL, unlike the method
	 * names, so any reader must use these exact strings.
	 */
	public static void setBootApkNameForChannel(Context context, String value) { set(context, "BOOT_PIC_APK_NAME_DATE_CHANNEL", value); }
	public static void setBootPackgeDateForChannel(Context context, String value) { set(context, "BOOT_PIC_APK_PACKAGE_DATE_CHANNEL", value); }

	// Chase reminders.
	public static void setChaseRemind(Context context, int value) { set(context, "KEY_CHASE_REMIND", value); }
	/**
	 * The reminded list is one string; splitting it into entries is left to the caller.
	 */
	public static String getChaseRemindedList(Context context, String def) { return get(context, "CHASE_REMINDED_LIST", def); }
	public static boolean getShowChasePrompt(Context context, boolean def) { return get(context, "KEY_SHOW_CHASE_PROMPT", def); }

	// Carrier directional flow, set from initApp.
	public static void setDirectFlowStats(Context context, String value) { set(context, "KEY_DIRECTION_FLOW_STATS", value); }
	/**
	 * These readers carry their own defaults: channel "1", user code "", order status 0 (an int,
	 * so the int overload) and province status "0" as a string.
	 */
	public static String getDirectionFlowChannel() { return get(QYVideoLib.s_globalContext, "KEY_DIRECTION_FLOW_CHANNEL", "1"); }
	public static String getDirectionFlowUserCode() { return get(QYVideoLib.s_globalContext, "KEY_DIRECTION_FLOW_USER_CODE", ""); }
	public static int getDirectionFlowOrderStatus() { return get(QYVideoLib.s_globalContext, "KEY_DIRECTION_FLOW_ORDER_STATUS", 0); }
	public static String getDirectionFlowProvinceStatus() { return get(QYVideoLib.s_globalContext, "KEY_DIRECTION_FLOW_PROVINCE_STATUS", "0"); }

	// Others.
	public static String getOfflineDownloadDir(Context context, String def) { return get(context, "KEY_OFFLINE_DOWNLOAD_DIR", def); }
	/**
	 * The folder path is stored exactly as given; nothing here checks that it exists.
	 */
	public static void setOfflineDownloadDir(Context context, String value) { set(context, "KEY_OFFLINE_DOWNLOAD_DIR", value); }
	public static String getCategoryTagUpTime(Context context, String def) { return get(context, "KEY_CATEGORY_TAG_UPTIME", def); }
	public static void setCategoryTagUpTime(Context context, String value) { set(context, "KEY_CATEGORY_TAG_UPTIME", value); }
	/**
	 * The int settings in this group (client type, mini video view y, push message id, upgrade
	 * count) pass int defaults and so reach the int overload.
	 */
	public static int getClientType(Context context, int def) { return get(context, "KEY_CLIENT_TYPE", def); }
	public static void setClientType(Context context, int value) { set(context, "KEY_CLIENT_TYPE", value); }
	/**
	 * The count is kept as a String, so a caller must parse it before doing arithmetic.
	 */
	public static String getDownloadCount(Context context, String def) { return get(context, "KEY_DOWNLOAD_COUNT", def); }
	public static void setDownloadCount(Context context, String value) { set(context, "KEY_DOWNLOAD_COUNT", value); }
	public static String getIsCrashFlag(Context context, String def) { return get(context, "KEY_IS_CRASH_FLAG", def); }
	public static void setIsCrashFlag(Context context, String value) { set(context, "KEY_IS_CRASH_FLAG", value); }
	public static int getMiniVideoViewViewY(Context context, int def) { return get(context, "KEY_MINI_VIDEO_VIEW_Y", def); }
	public static void setMiniVideoViewViewY(Context context, int value) { set(context, "KEY_MINI_VIDEO_VIEW_Y", value); }
	public static void setMiniLogoViewY(Context context, int value) { set(context, "KEY_MINI_LOGO_VIEW_Y", value); }
	public static String getPlayerFavorTipLand(Context context, String def) { return get(context, "KEY_PLAYER_FAVOR_TIP_LAND", def); }
	public static void setPlayerFavorTipLand(Context context, String value) { set(context, "KEY_PLAYER_FAVOR_TIP_LAND", value); }
	public static String getPlayerFavorTipPortrait(Context context, String def) { return get(context, "KEY_PLAYER_FAVOR_TIP_PORTRAIT", def); }
	public static void setPlayerFavorTipPortrait(Context context, String value) { set(context, "KEY_PLAYER_FAVOR_TIP_PORTRAIT", value); }
	public static int getPushMsgId(Context context, int def) { return get(context, "KEY_PUSH_MSG_ID", def); }
	public static void setPushMsgId(Context context, int value) { set(context, "KEY_PUSH_MSG_ID", value); }
	public static String getSettingPushMsgOff(Context context, String def) { return get(context, "KEY_SETTING_PUSH_MSG_OFF", def); }
	public static String getSettingFloatingShow(Context context, String def) { return get(context, "KEY_SETTING_FLOATING_SHOW", def); }
	public static void setSettingFloatingShow(Context context, String value) { set(context, "KEY_SETTING_FLOATING_SHOW", value); }
	/**
	 * Stored as an int. A caller bumps it with a get followed by a set, as two separate calls.
	 */
	public static int getUpgradeMethodExecuteCount(Context context, int def) { return get(context, "KEY_UPGRADE_METHOD_EXECUTE_COUNT", def); }
	public static void setUpgradeMethodExecuteCount(Context context, int value) { set(context, "KEY_UPGRADE_METHOD_EXECUTE_COUNT", value); }
	public static String getBaiduPushUserID(Context context, String def) { return get(context, "KEY_BAIDU_PUSH_USER_ID", def); }
	public static void setADdownloadUrl(Context context, String value) { set(context, "KEY_AD_DOWNLOAD_URL", value); }
	/**
	 * The Taobao advert is spread over four keys of three types: the id is an int, the image and
	 * page addresses are strings, and the show flag is a boolean. Each must be read back with a
	 * default of the matching type.
	 */
	public static void setTaoBaoAdId(Context context, int value) { set(context, "KEY_TAOBAO_AD_ID", value); }
	public static void setTaoBaoAdImgUrl(Context context, String value) { set(context, "KEY_TAOBAO_AD_IMG_URL", value); }
	public static void setTaoBaoAdUrl(Context context, String value) { set(context, "KEY_TAOBAO_AD_URL", value); }
	public static void setTaoBaoAdIsShow(Context context, boolean value) { set(context, "KEY_TAOBAO_AD_IS_SHOW", value); }
}
