package com.oppo.video.utils;

public class StringUtils {
    public static boolean isEmptyStr(String str) {
        return (str == null || "".equals(str) || "NULL".equals(str
                .toUpperCase()));
    }

    public static int toInt(Object obj, int d) {
        if (isEmptyStr(String.valueOf(obj)))
            return d;
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (Exception e) {
            e.printStackTrace();
            return d;
        }
    }

    /** The string URL-encoded as UTF-8 (for a URL's query); null stays null. */
    public static String encodeUTF8(String str) {
        if (str == null) {
            return null;
        }
        try {
            return java.net.URLEncoder.encode(str, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return str;
        }
    }

    /** The reverse of encodeUTF8; null stays null. */
    public static String decodeUTF8(String str) {
        if (str == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** A byte count as B, KB, MB or GB with one decimal, e.g. 1536 -> "1.5KB". */
    public static String byte2XB(double b) {
        String[] units = {"B", "KB", "MB", "GB"};
        double v = b;
        int i = 0;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return i == 0 ? (long) b + units[0] : String.format(java.util.Locale.US, "%.1f%s", v, units[i]);
    }
}
