/*
 * Static helpers that store download settings in the default SharedPreferences and build download
 * storage paths. One boolean records whether external storage was chosen. Two integer definition
 * indexes are kept: the first is only replaced by a strictly smaller value, and the "last" one is
 * written once unless saveDefinitionSetting overwrites it. Paths are formed by appending fixed
 * subfolders to directories from Environment or the Context.
 */
package com.oppo.video.download.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.oppo.video.utils.Environment;
import com.oppo.video.utils.MyLog;

public class DownloadUtils {
    final private static String TAG = DownloadUtils.class.getSimpleName();
    public static boolean mIsLocalOfflineDownloadDir = true;

    /**
     * Writes isSDCard under DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE using commit, which is synchronous,
     * so the value is stored by the time the call returns.
     */
    public static void setOfflineDownloadDir(Context context, boolean isSDCard) {
        MyLog.d(TAG, "setOfflineDownloadDir, isSDCard=" + isSDCard);
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (isSDCard) {
            mPreferences.edit().putBoolean("DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", true).commit();
        } else {
            mPreferences.edit().putBoolean("DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", false).commit();
        }
    }

    public static String getOfflineDownloadVideoStoragePath(Context context, boolean isHaveExternalStorage) {
        MyLog.d(TAG, "getOfflineDownloadVideoStoragePath, isHaveExternalStorage=" + isHaveExternalStorage);

        String path;
        // Both conditions must hold for the external card, so passing true while no card is
        // mounted still yields the internal path.
        if (Environment.isExternalSDMounted(context) && isHaveExternalStorage) {
            path = Environment.getExternalSdPath(context) + "/Movies/IQiyi/";
        } else {
            path = Environment.getInternalSdPath(context) + "/Movies/IQiyi/";
        }
        MyLog.d(TAG, "SD Mounted," + Environment.isExternalSDMounted(context) + ",inner SD Path=" + Environment.getInternalSdPath(context) + ",exteral SD path=" + Environment.getExternalSdPath(context) + ",final Path=" + path);
        return path;
    }

    // Cache data goes under the app-specific external files directory
    public static String getCacheDownloadStoragePath(Context context) {
        String path = context.getExternalFilesDir(null) + "/data/";
        MyLog.d(TAG, "getCacheDownloadStoragePath final Path=" + path);
        return path;
    }

    public static void saveDefinition(Context context, int def) {
        MyLog.d(TAG, "saveDefinition, def=" + def);
        // Only a strictly smaller index replaces the stored one: with 3 stored, def 1 saves 1 but
        // def 5 leaves 3.
        if (getDefinition(context, -1) > def) {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            mPreferences.edit().putInt("DEFINITION_INDEX", def).commit();
        }
    }

    public static int getDefinition(Context context, int def) {
        int tempDef = PreferenceManager.getDefaultSharedPreferences(context).getInt("DEFINITION_INDEX", def);
        MyLog.d(TAG, "getDefinition, tempDef=" + tempDef);
        return tempDef;
    }

    public static void saveDefinitionLast(Context context, int def) {
        MyLog.d(TAG, "saveDefinitionLast, def=" + def);
        // Writes only while the key is absent or holds -1, so the first recorded value sticks;
        // later calls with other values are ignored.
        if (getDefinitionLast(context, -1) == -1) {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            mPreferences.edit().putInt("DEFINITION_INDEX_LAST", def).commit();
        }
    }

    /**
     * Unlike saveDefinitionLast, this overwrites DEFINITION_INDEX_LAST unconditionally, so it is
     * the way to change a value already recorded.
     */
    public static void saveDefinitionSetting(Context context, int def) {
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mPreferences.edit().putInt("DEFINITION_INDEX_LAST", def).commit();
    }

    /**
     * Returns the caller's def when the key has never been written.
     */
    public static int getDefinitionLast(Context context, int def) {
        int tempDef = PreferenceManager.getDefaultSharedPreferences(context).getInt("DEFINITION_INDEX_LAST", def);
        MyLog.d(TAG, "getDefinitionLast, tempDef=" + tempDef);
        return tempDef;
    }
}
