package com.iqiyi.video.download.utils;

import java.io.File;
import java.io.IOException;

/**
 * Checks of the download folder's storage.
 */
public class XStorageUtil {

    /** True when the folder's storage has less than the given bytes free. */
    public static boolean isFull(String dir, long needBytes) {
        if (dir == null) {
            return true;
        }
        File file = new File(dir);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null || file.getUsableSpace() < needBytes;
    }

    /** True when a file can be written in the folder. */
    public static boolean isIOWorks(String dir) {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try {
            File probe = File.createTempFile("io", ".tmp", folder);
            return probe.delete();
        } catch (IOException e) {
            return false;
        }
    }
}
