/*
 * Answers package-dependent setting questions from the Context's package name. isSettingModeList
 * calls PrefsStore.getSettingMode with "1" as the second argument when the package equals
 * PACKAGENAMEPPS and "2" otherwise. It returns true only when the stored value it gets back is
 * "1".
 */
package org.velreren.android.corejar.utils;

import android.content.Context;

import org.velreren.android.corejar.c.PrefsStore;

public class SettingModeUtils {

    public static final String PACKAGENAMEIQIYI = "com.velreren.video";
    public static final String PACKAGENAMEPPS = "tv.pps.mobile";

    public static boolean isPpsPackage(Context context) {
        // A null context or null package name yields false instead of throwing.
        if (context == null || context.getPackageName() == null) {
            return false;
        }
        return PACKAGENAMEPPS.equals(context.getPackageName());
    }

    public static boolean isSettingModeList(Context context) {
        if(context == null || context.getPackageName() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        if (PACKAGENAMEPPS.equals(packageName))// PPS
        {
            if ("1".equals(PrefsStore.getSettingMode(context, "1"))) {
                return true;
            } else {
                return false;
            }

        } else {
            if ("1".equals(PrefsStore.getSettingMode(context, "2"))) {
                return true;
            } else {
                return false;
            }
        }
    }

}
