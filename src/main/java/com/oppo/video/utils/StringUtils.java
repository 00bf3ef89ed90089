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
}
