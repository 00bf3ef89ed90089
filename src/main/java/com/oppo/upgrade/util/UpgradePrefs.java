/*
 * Persists upgrade state in one private SharedPreferences file named update_pro, opened once from
 * the application context and cached in a static field. Each key is the app's package name plus a
 * fixed suffix, and every write goes through a private helper that commits the change at once.
 * String setters go through putString, which drops null or empty values, so a string key can only
 * be emptied by its remove method or clearAll. Getters fall back to the installed version code, 0,
 * "0", "-1", "" or null when a key is absent, and CommonUtils derives paths, patch choice and
 * elapsed times from these values.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 存放在SharedPreferences共享数据中的常量名称
 */
public final class UpgradePrefs {
	/** 版本号 */
	private static final String NEW_VERSION_CODE = ".new.version.code";
	/** 版本名称 */
	private static final String NEW_VERSION_NAME = ".new.version.name";
	/** 描述 */
	private static final String NEW_COMMENT = ".new.upgrade.comment";
	/** 增量包下载路径 */
	private static final String NEW_PATCH_DOWNLOAD_URL = ".new.upgrade.patch.file.url";
	/**
	 * Patch MD5 suffix; together with the patch URL it decides whether CommonUtils treats the
	 * download as incremental.
	 */
	private static final String NEW_PATCH_DOWNLOAD_MD5 = ".new.upgrade.patch.filemd5";
	/**
	 * Patch and full APK sizes are stored as longs and read back with a default of 0.
	 */
	private static final String NEW_PATCH_FILE_SIZE = ".new.upgrade.patch.file.size";
	private static final String NEW_APK_FILE_SIZE = ".new.upgrade.apk.file.size";
	/** 全量包下载路径 */
	private static final String NEW_DOWNLOAD_URL = ".new.download.url";
	/**
	 * Full-package MD5 suffix, read back with an empty default.
	 */
	private static final String NEW_FILE_MD5 = ".new.upgrade.filemd5";
	/** 升级标记  */
	private static final String NEW_FLAG = ".new.upgrade.flag";
	/** 已下载大小 */
	private static final String DOWNLOAD_SIZE = ".upgrade.download.size";
	/** 需要下载大小 */
	private static final String FILE_SIZE = ".upgrade.download.file.size";

	/** 上次弹出升级对话框的日期 */
	private static final String LAST_SHOW_DIALOG_TIME = ".upgrade.last.show.dialog.day";
	/**
	 * Count of dialog prompts, stored as an int that defaults to 0 and is removed by
	 * clearRemindRecord.
	 */
	private static final String SHOW_DIALOG_TIME = ".upgrade.show.dialog.times";
	
	/**
	 * Read by CommonUtils.getSecondsSinceLastNotice, which parses the stored text as
	 * yyyyMMddHHmmss.
	 */
	private static final String LAST_NOTICE_TIME = ".upgrade.last.noitce.time";
	
	/**
	 * Folder name under external storage from which every CommonUtils .sysdir path is built.
	 */
	private static final String APP_DIR = ".upgrade.app.dir";
	
	/**
	 * Status and progress are kept as strings; status defaults to -1 and progress to 0 when
	 * absent.
	 */
	private static final String DOWNLOAD_STATUS = ".upgrade.download.status";
	private static final String DOWNLOAD_PROGRESS = ".upgrade.download.progress";
	
	/** SharedPreferences对象 */
	private static SharedPreferences sharedPrefs;

	/**
	 * 获取SharedPreferences对象
	 * @param context
	 * @return
	 */
	private static SharedPreferences getPrefs(Context context) {
		// Created once from the first non-null context and reused; the application context keeps
		// the static cache from holding a shorter-lived context. If a null context arrives before
		// that, null comes back and the caller's edit or get throws, so the first call needs a
		// real context.
		if (sharedPrefs == null && context != null) {
			Context application = context.getApplicationContext();
			if (application != null) {
				sharedPrefs = application.getSharedPreferences("update_pro", Context.MODE_PRIVATE);
			}
		}
		return sharedPrefs;
	}
	
	/**
	 * 清除上一个版本的数据
	 * @param context
	 */
	public static void clearAll(Context context) {
		// Wipes every key in the file, including keys with another package prefix, not only this
		// version's upgrade data.
		getPrefs(context).edit().clear().commit();
	}

	/**
	 * 设置新版本编号
	 * @param context
	 * @param versionCode
	 */
	public static void setNewVersionCode(Context context, int versionCode) {
		// The version code is an int; removeNewVersionCode drops it so the getter falls back
		// again.
		String newVersionCodeKey = CommonUtils.getPackageName(context) + NEW_VERSION_CODE;
		putInt(context, newVersionCodeKey, versionCode);
	}
	/**
	 * 设置增量包大小
	 * @param context
	 * @param filesize
	 */
	public static void setNewPatchFileSize(Context context, long filesize) {
		String newDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_PATCH_FILE_SIZE;
		putLong(context, newDownloadUrlKey, filesize);
	}
	/**
	 * 设置新版本名称
	 * @param context
	 * @param versionname
	 */
	public static void setNewVersionName(Context context, String versionname) {
		// Empty names are skipped here and again in putString, so a previous name stays stored.
		if (!TextUtils.isEmpty(versionname)) {
			String newversionNameKey = CommonUtils.getPackageName(context) + NEW_VERSION_NAME;
			putString(context, newversionNameKey, versionname);
		}
	}
	
	private static void putInt(Context context, String key, int value) {
		// commit writes synchronously, and its success result is ignored here and in the other
		// write helpers.
		getPrefs(context).edit().putInt(key, value).commit();
	}
	
	private static void putLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}
	
	private static void putString(Context context, String key, String value) {
		// Null and empty values return without touching the stored value.
		if(TextUtils.isEmpty(value)){
			return;
		}
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 获取新版本编号，默认为当前安装的版本号
	 * @param context
	 * @return
	 */
	public static int getNewVersionCode(Context context) {
		// PackageManager is queried on every call, even when a stored value will win; an unknown
		// package leaves the default at 0.
		String newVersionCodeKey = CommonUtils.getPackageName(context) + NEW_VERSION_CODE;
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			if (pm != null) {
				versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return getInt(context, newVersionCodeKey, versionCode);
	}
	
	private static int getInt(Context context, String key, int defValue) {
		// Used only for int keys; a key holding another type would make getInt throw
		// ClassCastException.
		return getPrefs(context).getInt(key, defValue);
	}
	
	private static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}
	
	/**
	 * 设置是否进行升级
	 * @param context
	 * @param upgradeflag
	 */
	public static void setUpgradeFlag(Context context, int upgradeflag) {
		// The flag is written as an int; no getter for it appears in this class.
		String newUpgradeFlagKey = CommonUtils.getPackageName(context) + NEW_FLAG;
		putInt(context, newUpgradeFlagKey, upgradeflag);
	}
	/**
	 * 设置APK文件大小
	 * @param context
	 * @param filesize
	 */
	public static void setApkFileSize(Context context, long filesize) {
		String newDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_APK_FILE_SIZE;
		putLong(context, newDownloadUrlKey, filesize);
	}
	/**
	 * 设置APK下载地址
	 * @param context
	 * @param downloadurl
	 */
	public static void setDownloadUrl(Context context, String downloadurl) {
		if (!TextUtils.isEmpty(downloadurl)) {
			String newDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_DOWNLOAD_URL;
			putString(context, newDownloadUrlKey, downloadurl);
		}
	}
	
	/**
	 * 设置新版本编号为无效
	 * @param context
	 */
	public static void removeNewVersionCode(Context context) {
		// After removal getNewVersionCode falls back to the installed version code.
		String newVersionCodeKey = CommonUtils.getPackageName(context) + NEW_VERSION_CODE;
		remove(context, newVersionCodeKey);
	}
	
	/**
	 * 设置弹出升级对话框的次数
	 * @param context
	 * @param time
	 */
	public static void setShowDialogTimes(Context context, int time) {
		String showDialogTimesKey = CommonUtils.getPackageName(context) + SHOW_DIALOG_TIME;
		putInt(context, showDialogTimesKey, time);
	}
	/**
	 * 描述
	 * @param context
	 * @param comment
	 */
	public static void setComment(Context context, String comment) {
		// An empty comment becomes "", which putString then drops, so the earlier comment remains
		// stored.
		if (TextUtils.isEmpty(comment)) {
			comment = "";
		}
		String upgradeCommentKey = CommonUtils.getPackageName(context) + NEW_COMMENT;
		putString(context, upgradeCommentKey, comment);
	}
	
	/**
	 * 获取新版本名称
	 * @param context
	 * @return
	 */
	public static String getNewVersionName(Context context) {
		String newversionNameKey = CommonUtils.getPackageName(context) + NEW_VERSION_NAME;
		String newversionName = "";
		// An empty string when no name was saved.
		return getString(context, newversionNameKey, newversionName);
	}

	/**
	 * 设置升级操作状态
	 * @param context
	 * @param status
	 */
	public static void setDownloadStatus(Context context, String status) {
		// The status is stored as text; an empty status is dropped, so removeDownloadStatus is the
		// way back to the -1 default.
		String downloadUrlKey = CommonUtils.getPackageName(context) + DOWNLOAD_STATUS;
		putString(context, downloadUrlKey, status);
	}
	
	/**
	 * 获取APK下载地址
	 * @param context
	 * @return
	 */
	public static String getDownloadUrl(Context context) {
		String downloadUrlKey = CommonUtils.getPackageName(context) + NEW_DOWNLOAD_URL;
		// Null when no URL has been saved.
		return getString(context, downloadUrlKey, null);
	}
	
	/**
	 * 设置apk已经下载的大小
	 * @param context
	 * @param downloadsize
	 */
	public static void setDownloadSize(Context context, String downloadsize) {
		// Sizes and progress are stored as text, so callers parse them, for example with
		// CommonUtils.parseLongSafe, which maps bad text to 0.
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_SIZE;
		putString(context, downloadSizeKey, downloadsize);
	}
	
	public static String getDownloadStatus(Context context) {
		String downloadStatusKey = CommonUtils.getPackageName(context) + DOWNLOAD_STATUS;
		// -1 when no status has been saved or after removeDownloadStatus.
		String downloadStatus = "-1";
		return getString(context, downloadStatusKey, downloadStatus);
	}
	/**
	 * 设置apk的大小
	 * @param context
	 * @param filesize
	 */
	public static void setDownloadFileSize(Context context, String filesize) {
		String fileSizeKey = CommonUtils.getPackageName(context) + FILE_SIZE;
		putString(context, fileSizeKey, filesize);
	}
	
	public static void removeDownloadStatus(Context context) {
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_STATUS;
		remove(context, downloadSizeKey);
	}
	
	/**
	 * 设置 apk 下载进度
	 * @param context
	 * @param progress
	 */
	public static void setDownloadProgress(Context context, String progress) {
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_PROGRESS;
		putString(context, downloadSizeKey, progress);
	}
	
	/**
	 * 获取已下载的文件大小
	 * @param context
	 * @return
	 */
	public static String getDownloadSize(Context context) {
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_SIZE;
		String downloadSize = "0";
		// "0" when absent or after clearDownloadedSize.
		return getString(context, downloadSizeKey, downloadSize);
	}
	
	/**
	 * 设置上次通知时间
	 * @param context
	 * @param noticetime
	 */
	public static void setLastNoticeTime(Context context, String noticetime) {
		String lastNoticeTimeKey = CommonUtils.getPackageName(context) + LAST_NOTICE_TIME;
		// The notice time is written as given, and CommonUtils only gets a non-zero gap if it
		// matches the yyyyMMddHHmmss pattern.
		putString(context, lastNoticeTimeKey, noticetime);
	}
	
	/**
	 * 获取需要下载的文件大小
	 * @param context
	 * @return
	 */
	public static String getDownloadFileSize(Context context) {
		String fileSizeKey = CommonUtils.getPackageName(context) + FILE_SIZE;
		String fileSize = "0";
		// "0" when absent or after removeDownloadFileSize.
		return getString(context, fileSizeKey, fileSize);
	}
	/**
	 * 设置上次弹出升级对话框的时间
	 * @param context
	 * @param day
	 */
	public static void setLastShowDialogDay(Context context, String day) {
		String lastShowDialogDayKey = CommonUtils.getPackageName(context) + LAST_SHOW_DIALOG_TIME;
		// Read by CommonUtils.getDaysSinceLastShowDialog as yyyyMMdd; while absent, that method
		// reports 100 days.
		putString(context, lastShowDialogDayKey, day);
	}
	
	/**
	 * 移除apk文件大小
	 * @param context
	 */
	public static void removeDownloadFileSize(Context context) {
		String fileSizeKey = CommonUtils.getPackageName(context) + FILE_SIZE;
		remove(context, fileSizeKey);
	}
	
	public static void setAppDir(Context context, String dir) {
		// Must be saved before any CommonUtils path is built, since getAppDir otherwise returns
		// null and the paths hold a null segment; an empty dir is not stored.
		putString(context, CommonUtils.getPackageName(context) + APP_DIR, dir);
	}
	
	public static String getDownloadProgress(Context context) {
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_PROGRESS;
		String progress = "0";
		return getString(context, downloadSizeKey, progress);
	}

	/**
	 * 设置全量包MD5
	 * @param context
	 * @param md5
	 */
	public static void setFileMd5(Context context, String md5) {
		String fileMd5Key = CommonUtils.getPackageName(context) + NEW_FILE_MD5;
		// Empty MD5 values are dropped, so removeFileMd5 is needed to clear a stale one.
		putString(context, fileMd5Key, md5);
	}
	
	public static void removeDownloadProgress(Context context) {
		String downloadSizeKey = CommonUtils.getPackageName(context) + DOWNLOAD_PROGRESS;
		remove(context, downloadSizeKey);
	}

	/**
	 * 设置增量包 MD5
	 * @param context
	 * @param md5
	 */
	public static void setPatchFileMd5(Context context, String md5) {
		String patchfileMd5Key = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_MD5;
		// An empty MD5 is dropped, leaving any old value; removePatchFileMd5 clears it so
		// hasPatchInfo turns false.
		putString(context, patchfileMd5Key, md5);
	}

	public static String getLastNoticeTime(Context context) {
		String lastNoticeTimeKey = CommonUtils.getPackageName(context) + LAST_NOTICE_TIME;
		// Null when absent, which CommonUtils.getSecondsSinceLastNotice turns into 0 seconds.
		return getString(context, lastNoticeTimeKey, null);
	}
	
	/**
	 * 设置增量包下载地址
	 * @param context
	 * @param downloadurl
	 */
	public static void setPatchFileUrl(Context context, String downloadurl) {
		String newDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_URL;
		// An empty URL is not stored, so patch info is cleared through removePatchFileUrl.
		putString(context, newDownloadUrlKey, downloadurl);
	}
	
	private static long getLong(Context context, String key) {
		// Missing long keys read as 0.
		return getPrefs(context).getLong(key, 0L);
	}

	public static String getLastShowDialogDay(Context context) {
		String lastShowDialogDayKey = CommonUtils.getPackageName(context) + LAST_SHOW_DIALOG_TIME;
		return getString(context, lastShowDialogDayKey, null);
	}
	
	public static String getAppDir(Context context) {
		// Null default, which CommonUtils path builders concatenate as text.
		return getString(context, CommonUtils.getPackageName(context) + APP_DIR, null);
	}
	
	private static void remove(Context context, String key) {
		// Removes one key and commits at once.
		getPrefs(context).edit().remove(key).commit();
	}
	
	/**
	 * 获取当天弹出升级Dialog的次数
	 * @param context
	 * @return
	 */
	public static int getShowDialogTimes(Context context) {
		String showDialogTimesKey = CommonUtils.getPackageName(context) + SHOW_DIALOG_TIME;
		int showDialogTimes = 0;
		// 0 when no count has been saved or after clearRemindRecord.
		return getInt(context, showDialogTimesKey, showDialogTimes);
	}

	public static String getFileMd5(Context context) {
		String fileMd5Key = CommonUtils.getPackageName(context) + NEW_FILE_MD5;
		// An empty string when no full-package MD5 is stored.
		return getString(context, fileMd5Key,"");
	}

	public static void removeFileMd5(Context context) {
		String fileMd5Key = CommonUtils.getPackageName(context) + NEW_FILE_MD5;
		remove(context, fileMd5Key);
	}

	public static String getPatchFileMd5(Context context) {
		String patchfileMd5Key = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_MD5;
		// The empty default lets hasPatchInfo read a missing MD5 as no patch.
		return getString(context, patchfileMd5Key,"");
	}

	public static void removePatchFileMd5(Context context) {
		String patchfileMd5Key = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_MD5;
		remove(context, patchfileMd5Key);
	}
	
	/**
	 * 获取增量包下载地址
	 * @param context
	 * @return
	 */
	public static String getPatchFileUrl(Context context) {
		String newPatchDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_URL;
		// The empty default lets hasPatchInfo read a missing URL as no patch.
		return getString(context, newPatchDownloadUrlKey,"");
	}
	
	/**
	 * 删除增量包下载地址
	 * @param context
	 */
	public static void removePatchFileUrl(Context context) {
		String newPatchDownloadUrlKey = CommonUtils.getPackageName(context) + NEW_PATCH_DOWNLOAD_URL;
		remove(context, newPatchDownloadUrlKey);
	}

	public static long getPatchFileSize(Context context) {
		String patchFileSizeKey = CommonUtils.getPackageName(context) + NEW_PATCH_FILE_SIZE;
		// 0 when absent or after removePatchFileSize.
		return getLong(context, patchFileSizeKey);
	}

	public static void removePatchFileSize(Context context) {
		String patchFileSizeKey = CommonUtils.getPackageName(context) + NEW_PATCH_FILE_SIZE;
		remove(context, patchFileSizeKey);
	}
	
	public static long getApkFileSize(Context context) {
		String apkFileSizeKey = CommonUtils.getPackageName(context) + NEW_APK_FILE_SIZE;
		// 0 when absent or after removeApkFileSize.
		return getLong(context, apkFileSizeKey);
	}

	public static void removeApkFileSize(Context context) {
		String apkFileSizeKey = CommonUtils.getPackageName(context) + NEW_APK_FILE_SIZE;
		remove(context, apkFileSizeKey);
	}

	/**
	 * Suffixes used only by the clear methods below and getStatExtra.
	 */
	private static final String DOWNLOAD_START_TIME = ".upgrade.download.start.time";
	private static final String NOTIFY_COUNT = ".upgrade.notify.count";
	private static final String NOTIFY_TIME = ".upgrade.notify.time";
	private static final String SCAN_INTERRUPTED = ".upgrade.scan.interrupted";
	private static final String STAT_EXTRA = ".upgrade.stat.extra";

	public static void clearDownloadStartTime(Context context) {
		// Removes the download start time key.
		remove(context, CommonUtils.getPackageName(context) + DOWNLOAD_START_TIME);
	}

	public static void clearDownloadTotal(Context context) {
		// Same key as removeDownloadFileSize, the total size to download.
		removeDownloadFileSize(context);
	}

	public static void clearDownloadedSize(Context context) {
		// Removes the downloaded-size key, so getDownloadSize reads "0" again.
		remove(context, CommonUtils.getPackageName(context) + DOWNLOAD_SIZE);
	}

	public static void clearNotifyCount(Context context) {
		remove(context, CommonUtils.getPackageName(context) + NOTIFY_COUNT);
	}

	public static void clearNotifyTime(Context context) {
		remove(context, CommonUtils.getPackageName(context) + NOTIFY_TIME);
	}

	public static void clearRemindDate(Context context) {
		// Removes the last dialog day, so getDaysSinceLastShowDialog reports 100.
		remove(context, CommonUtils.getPackageName(context) + LAST_SHOW_DIALOG_TIME);
	}

	public static void clearRemindRecord(Context context) {
		// Resets the dialog count to its default of 0.
		remove(context, CommonUtils.getPackageName(context) + SHOW_DIALOG_TIME);
	}

	public static void clearRemindTime(Context context) {
		// Removes the last notice time, so getSecondsSinceLastNotice returns 0.
		remove(context, CommonUtils.getPackageName(context) + LAST_NOTICE_TIME);
	}

	public static void clearScanInterrupted(Context context) {
		// Removes the scan-interrupted key.
		remove(context, CommonUtils.getPackageName(context) + SCAN_INTERRUPTED);
	}

	public static String getStatExtra(Context context) {
		// An empty string when absent.
		return getString(context, CommonUtils.getPackageName(context) + STAT_EXTRA, "");
	}
}
