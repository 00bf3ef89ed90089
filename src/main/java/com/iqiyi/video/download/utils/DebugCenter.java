package com.iqiyi.video.download.utils;

/**
 * Switches of the download center that a debug build may change.
 */
public class DebugCenter {
    /** Ways 15 and 16 go through the big player core instead of the HCDN downloader. */
    public static boolean openBigcoreHCDN = false;
    /** Forces a download type in debug builds; -1 keeps the server's choice. */
    public static int dl_type = -1;
    /** Version of the loaded HCDN downloader, for the log. */
    public static String hcdn_version = "";
}
