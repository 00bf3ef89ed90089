/*
 * Static helpers for the ad flow: launching the system installer for a downloaded file, checking
 * whether a fixed package is installed, and creating a directory if needed before reporting
 * whether a file is in it.
 */
package com.valsaro.base.config;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.AppContext;

import java.io.File;

public class ServerAdsUtils {

    public static void installApk(File file) {

        LogManager.e("ServerAdsUtils", file.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The archive MIME type routes this view intent to the package installer; the new-task
        // flag is needed when the context is not an activity.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        if (null != AppContext.getContext()) {
            AppContext.getContext().startActivity(intent);
        }

    }

    public static boolean isValsaRoInstalled() {
        boolean valsaRoInstalled = false;
        if (null != AppContext.getContext()) {
            try {
                AppContext.getContext().getPackageManager()
                        .getApplicationInfo("com.sohu.valsaro", PackageManager.GET_UNINSTALLED_PACKAGES);

                valsaRoInstalled = true;
                LogManager.d("ServerAdsUtils", "valsaro exist");

            } catch (PackageManager.NameNotFoundException e1) {

                valsaRoInstalled = false;

                LogManager.d("ServerAdsUtils", "valsaro not exist");

            }
        }
        return valsaRoInstalled;
    }

    public static boolean ensureFileExists(String dirPath, String fileName) {
        boolean ret = false;
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(fileName)) {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath, fileName);
            // Only checks for the file: the directory may be created, but the file never is, and
            // empty arguments give false.
            if (file.exists()) {
                ret = true;
            }
        }

        return ret;
    }

}
