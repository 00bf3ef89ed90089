package com.iqiyi.video.download.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Ids the download statistics carry.
 */
public class DownloadStat {
    private static final String PREFS = "qiyi_download_stat";

    /** A random id made once per installation and kept in the preferences. */
    public static synchronized String getLocalUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString("local_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("local_uuid", uuid).commit();
        }
        return uuid;
    }
}
