/*
 * Formats millisecond times as date-time or date strings in the default time zone.
 */
package com.oppo.statistics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeInfoUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getFormatTime(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getFormatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
