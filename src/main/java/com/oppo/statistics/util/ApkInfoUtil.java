/*
 * Reads the app's manifest meta-data and package info through PackageManager on every call, with
 * no caching. A lookup failure is logged and gives 0, an empty string or null meta-data.
 */
package com.oppo.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息：统计应用编号和渠道取自 manifest 的 meta-data（AppCode、Channel），版本取自包信息
 */
public class ApkInfoUtil {

    public static int getAppCode(Context context) {
        Bundle metaData = getMetaData(context);
        // Bundle.getInt gives 0 when the key is missing or holds a value that is not an int.
        return metaData == null ? 0 : metaData.getInt("AppCode", 0);
    }

    public static String getChannel(Context context) {
        Bundle metaData = getMetaData(context);
        // Using get() rather than getString() also accepts a channel stored as a number; for
        // example 1001 becomes "1001".
        Object channel = metaData == null ? null : metaData.get("Channel");
        return channel == null ? "" : String.valueOf(channel);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return "";
        }
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            LogUtil.e(ConstantsUtil.TAG, e);
            return null;
        }
    }
}
