package com.oppo.video.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Text helpers for the players' and lists' time labels.
 */
public class MenuHelper {

    /**
     * A play time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(Context context, long durationMs) {
        long totalSeconds = Math.max(0, durationMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
