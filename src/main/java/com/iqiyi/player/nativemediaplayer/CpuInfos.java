/*
 * Reports processor and memory figures. Each query except the family string delegates to a static
 * native method, and two of them rescale the native result.
 */
package com.iqiyi.player.nativemediaplayer;

import android.os.Build;

public class CpuInfos
{
    public static String GetCpuFamily() {
        return Build.CPU_ABI;
    }

    /**
     * The native value is read twice. A zero result yields 1.0f; otherwise it is divided by
     * 1000000, so 1.5e9 becomes 1500.0.
     */
    public static float GetCpuFreq() {
        if (native_GetCpuFreq() != 0)
            return native_GetCpuFreq() / 1000000;

        return 1.0f;
    }

    /**
     * Integer division truncates, so a native result of 2047999 becomes 2047.
     */
    public static int GetRamSize() {
        return native_GetRamSize() / 1000;
    }

    public static int GetCpuCount() {
        return native_GetCpuCount();
    }

    public static boolean ifSupprotVfp() {
        return native_GetCpuFeaturesVfp();
    }

    public static boolean ifSupprotNeon() {
        return native_GetCpuFeaturesNeon();
    }

    public static int GetCpuFeatures() {
        return native_GetCpuFeatures();
    }

    private static native float native_GetCpuFreq();

    private static native int native_GetRamSize();

    private static native int native_GetCpuCount();

    private static native boolean native_GetCpuFeaturesVfp();

    private static native boolean native_GetCpuFeaturesNeon();

    private static native int native_GetCpuFeatures();
}
