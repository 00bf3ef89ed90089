/*
 * Reads and writes the statistics SDK's settings and timestamps in one private SharedPreferences
 * file. Every call fetches the preferences from the Context again, so any Context of the app sees
 * the same values. Getters fall back to built-in defaults when a key was never written. Each
 * setter uses commit, so it blocks until the value is written.
 */
package com.oppo.statistics.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计SDK的配置与上传状态（SharedPreferences "NearMeStatistics"）
 */
public class PreferenceHandler {

    /**
     * Renaming the file would make every getter start from the defaults.
     */
    private static final String PREFS_NAME = "NearMeStatistics";
    /** 上传周期，分钟 */
    private static final String UPLOAD_PERIOD = "upload_period";
    private static final String UPLOAD_STRATEGY = "upload_strategy";
    private static final String NEEDLESS_APP = "needless_app";
    /** 应用退到后台多少秒后算作新的一次启动 */
    private static final String APP_PAUSE_TIMEOUT = "app_pause_timeout";
    /** 上传延时，秒 */
    private static final String UPLOAD_DELAY_TIME = "upload_delay_time";
    private static final String UPLOAD_TIME = "upload_time";
    private static final String CONFIG_MD5 = "config_md5";
    private static final String UPDATE_CONFIG_TIME = "update_config_time";

    /**
     * Fallbacks when no value is stored: 30 for the upload period and for the pause timeout, 5 for
     * the upload delay, in the units the key comments give.
     */
    private static final int DEFAULT_UPLOAD_PERIOD = 30;
    private static final int DEFAULT_APP_PAUSE_TIMEOUT = 30;
    private static final int DEFAULT_UPLOAD_DELAY_TIME = 5;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getUploadPeriod(Context context) {
        return getPrefs(context).getInt(UPLOAD_PERIOD, DEFAULT_UPLOAD_PERIOD);
    }

    public static void setUploadPeriod(Context context, int period) {
        getPrefs(context).edit().putInt(UPLOAD_PERIOD, period).commit();
    }

    public static String getUploadStrategy(Context context) {
        return getPrefs(context).getString(UPLOAD_STRATEGY, "");
    }

    public static void setUploadStrategy(Context context, String strategy) {
        getPrefs(context).edit().putString(UPLOAD_STRATEGY, strategy).commit();
    }

    public static String getNeedlessApp(Context context) {
        return getPrefs(context).getString(NEEDLESS_APP, "");
    }

    public static void setNeedlessApp(Context context, String needlessApp) {
        getPrefs(context).edit().putString(NEEDLESS_APP, needlessApp).commit();
    }

    /**
     * Reads the same app_pause_timeout key that setAppPauseTimeout writes, although the method
     * names differ.
     */
    public static int getSessionTimeoutSeconds(Context context) {
        return getPrefs(context).getInt(APP_PAUSE_TIMEOUT, DEFAULT_APP_PAUSE_TIMEOUT);
    }

    public static void setAppPauseTimeout(Context context, int seconds) {
        getPrefs(context).edit().putInt(APP_PAUSE_TIMEOUT, seconds).commit();
    }

    /**
     * This class has no setter for this key, so it returns 5 until a value is stored under
     * upload_delay_time.
     */
    public static int getUploadDelayTime(Context context) {
        return getPrefs(context).getInt(UPLOAD_DELAY_TIME, DEFAULT_UPLOAD_DELAY_TIME);
    }

    /**
     * Returns 0 until setUpLoadTime has stored a time.
     */
    public static long getUploadTime(Context context) {
        return getPrefs(context).getLong(UPLOAD_TIME, 0);
    }

    public static void setUpLoadTime(Context context, long time) {
        getPrefs(context).edit().putLong(UPLOAD_TIME, time).commit();
    }

    public static String getConfigMd5(Context context) {
        return getPrefs(context).getString(CONFIG_MD5, "");
    }

    /**
     * NativeInfoBean reports this value when configuration is requested.
     */
    public static void setConfigMd5(Context context, String md5) {
        getPrefs(context).edit().putString(CONFIG_MD5, md5).commit();
    }

    /**
     * Returns 0 until setUpdateConfigTime has stored a time.
     */
    public static long getUpdateConfigTime(Context context) {
        return getPrefs(context).getLong(UPDATE_CONFIG_TIME, 0);
    }

    public static void setUpdateConfigTime(Context context, long time) {
        getPrefs(context).edit().putLong(UPDATE_CONFIG_TIME, time).commit();
    }
}
