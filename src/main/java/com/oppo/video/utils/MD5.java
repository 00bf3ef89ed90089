package com.oppo.video.utils;

/**
 * MD5 of a text as lowercase hex, the name the cache code calls; the work is AppInfoUtils.md5.
 */
public class MD5 {
    public static String GetMD5Code(String text) {
        return AppInfoUtils.md5(text);
    }
}
