/*
 * Reads and writes int, long and String values in one private SharedPreferences file. The file is
 * opened lazily by the first getter or putter call and then held in a static field. Each put
 * commits synchronously and returns whether the write reached storage.
 */
package com.valsaro.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    
    public static SharedPreferences preferences;
    /**
     * Must be set before the first access, because the file name is fixed when preferences is
     * first opened; later changes to the suffix are ignored.
     */
    public static String prefSuffix = "";
    
    public static int getInt(Context context, String preferenceName, int defValue) {
        initPreferences(context);
        return preferences.getInt(preferenceName, defValue);
    }
    
    public static long getLong(Context context, String preferenceName, long defValue) {
        initPreferences(context);
        return preferences.getLong(preferenceName, defValue);
    }
    
    public static String getString(Context context, String preferenceName, String defValue) {
        initPreferences(context);
        return preferences.getString(preferenceName, defValue);
    }
    
    /**
     * Synchronized, so concurrent first calls open the file only once; only the first caller's
     * context is used.
     */
    private synchronized static void initPreferences(Context context) {
        if(preferences == null) {
            String prefName = "sohu_player" + prefSuffix;
            preferences = context.getSharedPreferences(prefName,
                    Context.MODE_PRIVATE);
        }
    }

    public static boolean putInt(Context context, String key, int value) {
        initPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }
    
    public static boolean putLong(Context context, String key, long value) {
        initPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        initPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
