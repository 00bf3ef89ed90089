package com.valsaro.base.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class CacheDirUtil {

    public static String getCacheDir(Context cxt) {
        String cacheDir = null;
        if (cxt != null) {
            String pkgName = cxt.getPackageName();
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/" + pkgName + "/cache/";
                ensureDirExists(cacheDir);
            } else {
                cacheDir = cxt.getCacheDir().getAbsolutePath() + "/";
            }
        }
        return cacheDir;
    }

    /**
     * replace a directory by an empty file of the same path.
     */
    public static void ensureDir(File f) throws IOException {
        if (f.isDirectory()) {
            deleteRecursively(f);
        }

        if (!f.exists()) {
            f.createNewFile();
        }
    }

    /**
     * create directory if not exist.
     *
     * @param dir
     * @return true if the directory exist or mkdir successful
     */
    public static boolean ensureDirExists(String dir) {
        return mkdirIfAbsent(new File(dir));
    }

    /**
     * get directory to store pages
     *
     * @param cxt own application context
     * @return absolute path of pages directory
     */
    public static String getPagesDir(Context cxt) {
        String cacheDir = getCacheDir(cxt);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        String pagesDir = cacheDir + "pages/";
        ensureDirExists(pagesDir);
        return pagesDir;
    }

    public static boolean mkdirIfAbsent(File dir) {
        return dir.exists() ? true: dir.mkdirs();
    }

    /**
     * get directory to cache images
     *
     * @param cxt own application context
     * @return absolute path of images' directory
     */
    public static String getImagesDir(Context cxt) {
        String cacheDir = getCacheDir(cxt);
        if (TextUtils.isEmpty(cacheDir)) {
            return null;
        }

        String imagesDir = cacheDir + "images/";
        ensureDirExists(imagesDir);
        return imagesDir;
    }

    /**
     * delete file or directory recursively.
     *
     * @param f file or directory to delete
     * @return true if successful
     */
    public static boolean deleteRecursively(File f) {
        boolean success = false;
        if (f != null) {
            if (f.isFile()) {
                success = f.delete();
            } else {
                File[] subFiles = f.listFiles();
                if (subFiles != null) {
                    for (int i = 0; i < subFiles.length; i++) {
                        deleteRecursively(subFiles[i]);
                    }
                }
                success = f.delete();
            }
        }
        return success;
    }

}
