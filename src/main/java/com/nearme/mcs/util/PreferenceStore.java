/*
 * Static accessors over one private SharedPreferences file hold several values: request counters
 * and start times for two windows (netInterval and netMin), a daily ping count, a reason code and
 * the app version code. Every setter commits synchronously, and every getter returns its default
 * when the preferences object is null. The ping count is tied to a date key. When the stored date
 * differs from McsUtils.getCurrentDateKey, reading it first resets the count to
 * ConfigStore.getPingMaxTimes. Only the app version code accessors take the read-write lock.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class PreferenceStore {
  private static final String PREFS_SUFFIX = ".prefs";
  private static final String SHARED_PREFS_NAME = "com.nearme.mcs.common";
  private static final String KEY_REASON = "reason";
  private static final String KEY_APP_VERSION_CODE = "appVersionCode";
  private static final int DEFAULT_APP_VERSION_CODE = -1;

  private static final String KEY_NET_INTERVAL_START_TIME                                                                                                           = "netIntervalStartTime";                                                                                                     // netInterval 周期内上报请求开始时间
  private static final String KEY_NET_INTERVAL_TIMES                                                                                                           = "netIntervalTimes";                                                                                                     // netInterval 周期内上报请求次数
  private static final String KEY_NET_MIN_START_TIME                                                                                                           = "netMinStartTime";                                                                                                  // netMin 周期内上报请求开始时间
  private static final String KEY_NET_MIN_TIMES                                                                                                           = "netMinTimes";                                                                                                      // netMin 周期内上报请求次数

  private final static String TAG = PreferenceStore.class.getSimpleName();
  /**
   * Reason codes stored under KEY_REASON are 0, 1 and 2; getReason returns REASON_DEFAULT when
   * nothing is stored.
   */
  public static final int REASON_DEFAULT = 0;
  public static final int REASON_ALT                                                                          = REASON_DEFAULT + 1;
  public static final int REASON_LAST                                                                          = REASON_DEFAULT + 2;
  /**
   * Guards only getAppVersionCode and setAppVersionCode, letting readers run together while a
   * write is exclusive.
   */
  private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

  /**
   * Every accessor shares this one file, and MODE_PRIVATE limits it to this app's uid.
   */
  private static final SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_NAME + PREFS_SUFFIX, Context.MODE_PRIVATE);
  }
  // 设置 netInterval 周期内的请求次数
  public static void setNetIntervalTimes(Context context, int times) {
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      Editor edit = prefs.edit();
      edit.putInt(KEY_NET_INTERVAL_TIMES, times);
      // commit() writes synchronously, so a following getNetIntervalTimes sees the new count once
      // this returns.
      edit.commit();
    }
  }
  // 得到 netInterval 周期的开始时间
  public static long getNetIntervalStartTime(Context context){
    long startTime = 0;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      // Returns 0 until resetNetInterval stores a start time.
      startTime = prefs.getLong(KEY_NET_INTERVAL_START_TIME, 0);
    }
    return startTime;
  }
  // 设置 netMin 周期内的请求次数
  public static void setNetMinTimes(Context context, int times) {
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      Editor edit = prefs.edit();
      edit.putInt(KEY_NET_MIN_TIMES, times);
      edit.commit();
    }
  }
  // 得到 netInterval 周期内的请求次数
  public static int getNetIntervalTimes(Context context){
    int times = 0;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      times = prefs.getInt(KEY_NET_INTERVAL_TIMES, 0);
    }
    return times;
  }
  // 设置 netMin 周期的开始时间，并清零次数
  public static void setNetMinStartTime(Context context, long time) {
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      Editor edit = prefs.edit();
      edit.putLong(KEY_NET_MIN_START_TIME, time);
      // Starting a new netMin window zeroes its counter in the same commit, so a count never
      // carries over from the previous window.
      edit.putInt(KEY_NET_MIN_TIMES, 0);
      edit.commit();
    }
  }

  // 得到 netMin 周期的开始时间
  public static long getNetMinStartTime(Context context){
    long startTime = 0;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      startTime = prefs.getLong(KEY_NET_MIN_START_TIME, 0);
    }
    return startTime;
  }

  //得到 netMin 周期内的请求次数
  public static int getNetMinTimes(Context context){
    int times = 0;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      times = prefs.getInt(KEY_NET_MIN_TIMES, 0);
    }
    return times;
  }

  //重置 netInterval 和 netMin
  public static void resetNetInterval(Context context, long time){
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      Editor edit = prefs.edit();
      // Restarts both windows at the same instant and zeroes both counters in one edit, so a
      // reader never sees one window reset without the other.
      edit.putLong(KEY_NET_INTERVAL_START_TIME, time);
      edit.putInt(KEY_NET_INTERVAL_TIMES, 0);
      edit.putLong(KEY_NET_MIN_START_TIME, time);
      edit.putInt(KEY_NET_MIN_TIMES, 0);
      edit.commit();
    }
  }
  private static String getPingDate(Context context) {
    // The current date key is also the default, so with no stored date the ping date counts as
    // today. getPingTime then reads the stored count or the configured maximum.
    String pingDate = McsUtils.getCurrentDateKey();
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
        pingDate = prefs.getString("pingDate", McsUtils.getCurrentDateKey());
    }
    return pingDate;
  }

  private static void setPingDate(Context context, String pingDate) {
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
        Editor edit = prefs.edit();
        edit.putString("pingDate", pingDate);
        edit.commit();
    }
  }

  private static void setReason(Context context, int reason) {
    McsLog.log();
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      Editor edit = prefs.edit();
      edit.putInt(KEY_REASON, reason);
      edit.commit();
    }
  }
  private static final String KEY_PING_TIME_MAX_TIMES = "pingTime";

  public static int getReason(Context context) {
    int reason = REASON_DEFAULT;
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      reason = prefs.getInt(KEY_REASON, REASON_DEFAULT);
    }
    return reason;
  }

  /**
   * On the same day as the stored date, returns the stored count, defaulting to
   * ConfigStore.getPingMaxTimes. On a new day it first calls setPingTime with that maximum, which
   * also stamps today's date, so later calls take the first branch. Example: with a maximum of 5
   * and a count of 2 stored on an earlier day, the first call today stores and returns 5.
   */
  public static int getPingTime(Context context){
    int pingTime = ConfigStore.getPingMaxTimes();
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
        String pingDate = getPingDate(context);
        if (pingDate.equals(McsUtils.getCurrentDateKey())) {
            pingTime = prefs.getInt(KEY_PING_TIME_MAX_TIMES, ConfigStore.getPingMaxTimes());
        } else {
            setPingTime(context, ConfigStore.getPingMaxTimes());
            pingTime = prefs.getInt(KEY_PING_TIME_MAX_TIMES, ConfigStore.getPingMaxTimes());
        }
    }
    return pingTime;
  }

  /**
   * Commits the count, then records today's date key in a separate commit, so the date is written
   * after the count.
   */
  public static void setPingTime(Context context, int times){
      SharedPreferences prefs = getPrefs(context);
      if (prefs != null) {
          Editor edit = prefs.edit();
          edit.putInt(KEY_PING_TIME_MAX_TIMES, times);
          edit.commit();

          String pingDate = McsUtils.getCurrentDateKey();
          setPingDate(context, pingDate);
      }
  }

  /**
   * The lock is taken inside try and released in finally. The method returns -1 when no version
   * code is stored.
   */
  public static int getAppVersionCode(Context context) {
    try {
      LOCK.readLock().lock();
      int code = DEFAULT_APP_VERSION_CODE;
      SharedPreferences prefs = getPrefs(context);
      if (prefs != null) {
        code = prefs.getInt(KEY_APP_VERSION_CODE, DEFAULT_APP_VERSION_CODE);
      }
      return code;
    } finally {
      LOCK.readLock().unlock();
    }
  }

  /**
   * The write lock keeps this update from overlapping a getAppVersionCode read.
   */
  public static void setAppVersionCode(Context context, int versionCode) {
    try {
      LOCK.writeLock().lock();
      SharedPreferences prefs = getPrefs(context);
      if (prefs != null) {
        Editor edit = prefs.edit();
        edit.putInt(KEY_APP_VERSION_CODE, versionCode);
        edit.commit();
      }
    } finally {
      LOCK.writeLock().unlock();
    }
  }
}
