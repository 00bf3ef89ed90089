/*
 * Caches an identifier from OpenUDID_manager in a static field shared by all callers. When the
 * manager reports itself uninitialized, it is synced with the given context first; getOpenUDID
 * runs this fetch lazily on first use.
 */
package com.oppo.video.utils.openudid;

import android.content.Context;

import com.oppo.video.utils.StringUtils;

import org.velreren.android.corejar.utils.OpenUDID.OpenUDID_manager;

/**
 * openudid工具类
 */
public class OpenUDID {

    private static String mOpenUDID = null;

    public static void initOpenUDID(Context context) {
        if (StringUtils.isEmpty(mOpenUDID)) {
            if (!OpenUDID_manager.isInitialized()) {
                OpenUDID_manager.sync(context);
            }
            mOpenUDID = OpenUDID_manager.getOpenUDID();
        }
    }

    public static String getOpenUDID(Context context) {
        if (StringUtils.isEmpty(mOpenUDID)) {
            initOpenUDID(context);
        }
        return mOpenUDID;
    }
}
