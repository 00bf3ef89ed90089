package com.valsaro.base.utils;

import android.content.Context;

/**
 * Stores the current hardware setting and the time it was changed.
 */
public class HardwareSettingStore {
    
    private final static String KEY_CURRENT_HARDWARE_SETTING_INT = "current_hardware_setting";
    
    private final static String KEY_SETTING_TIME_LONG = "hardware_setting_time";

    /**
     * Save a hardware setting
     * @param hardwareSetting
     * @param changed
     */
    public static void saveHardwareSetting(Context context, int hardwareSetting, boolean changed) {
        PreferenceUtils.putInt(context, KEY_CURRENT_HARDWARE_SETTING_INT, hardwareSetting);
        if (changed) {
            PreferenceUtils.putLong(context, KEY_SETTING_TIME_LONG, System.currentTimeMillis());
        }
    }

    /**
     * Gets the hardware setting.
     *
     * @return the hardware setting
     */
    public static int getHardwareSetting(Context context) {
        return PreferenceUtils.getInt(context, KEY_CURRENT_HARDWARE_SETTING_INT, -2);
    }

    /**
     * Gets the hardware setting time
     *
     * @return the hardware setting time
     */
    public static long getHardwareSettingTime(Context context) {
        return PreferenceUtils.getLong(context, KEY_SETTING_TIME_LONG, -1);
    }
}
