/*
 * Holds at most one static wake lock. acquire creates and takes it only when none is stored, and
 * release lets it go only if it is still held.
 */
package com.nearme.mcs.util;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockUtils {
    private static PowerManager.WakeLock wakeLock;
    private static final String TAG = WakeLockUtils.class.getSimpleName();

    private WakeLockUtils() {
    }

    public static void release() {
        String tag = TAG;
        McsLog.closeLogs();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            // Clearing the field lets a later acquire create a new lock.
            wakeLock = null;
        }
    }

    public static void acquire(Context context) {
        String tag = TAG;
        McsLog.closeLogs();
        if (wakeLock == null) {
            wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(1, TAG);
            wakeLock.acquire();
        }
    }
}
