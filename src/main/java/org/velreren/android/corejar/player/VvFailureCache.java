/*
 * Lazily created singleton over one file, QIYI_VV_FAIL, in the directory given to the first
 * getInstance call. append adds a string plus a newline and creates the file if needed; read
 * returns the whole content or an empty string; delete removes the file. I/O errors are logged
 * rather than thrown, so callers see only empty results or false.
 */
package org.velreren.android.corejar.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.velreren.android.corejar.log.AppLog;

public class VvFailureCache {
    private final static String TAG = VvFailureCache.class.getSimpleName();

    private static VvFailureCache instance = null;
    private static File cacheFile = null;
    private static String cacheDir = null;

    /**
     * 构造函数私有化
     */
    private VvFailureCache(String path) {
        cacheFile = new File(path + "/QIYI_VV_FAIL");
    }

    /**
     * 获取唯一实例
     */
    public static VvFailureCache getInstance(String path) {
        // The path matters only on the first call: getInstance("/a") followed by getInstance("/b")
        // both use /a/QIYI_VV_FAIL.
        if (instance == null) {
            instance = new VvFailureCache(path);
        }
        return instance;
    }

    /**
     * 判断文件
     */
    private boolean hasFailFile() {
        if (cacheFile == null) {
            cacheFile = new File(cacheDir + "/QIYI_VV_FAIL");
        }
        return cacheFile.exists();
    }

    /**
     * 读文件
     */
    public String read() {
        if (!hasFailFile()) {
            return "";
        }
        FileInputStream in = null;
        String str = "";
        try {
            in = new FileInputStream(cacheFile);
            // An empty file is reported as empty but left on disk.
            int length = in.available();
            if (length == 0) {
                return "";
            }

            // The buffer is sized by available(), which FileInputStream reports as the bytes left
            // in the file.
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            str = new String(buffer, "UTF-8");
            return str;
        } catch (FileNotFoundException e) {
            AppLog.log(TAG, e.toString());
        } catch (UnsupportedEncodingException e) {
            AppLog.log(TAG, e.toString());
        } catch (IOException e) {
            AppLog.log(TAG, e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.log(TAG, e.toString());
                }
            }
        }
        // Reached only after a logged exception, so a read failure looks like an empty cache.
        return "";
    }

    /**
     * 写文件
     */
    public void append(String str) {
        FileOutputStream fos = null;
        try {
            if (!hasFailFile()) {
                cacheFile.createNewFile();
            }
            // Opened in append mode, so records accumulate: append("a") then append("b") leaves
            // "a\nb\n".
            fos = new FileOutputStream(cacheFile, true);
            fos.write((str + "\n").getBytes());
            fos.close();
        } catch (Exception e) {
            AppLog.log(TAG + "create", e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    AppLog.log(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 删除文件
     */
    public boolean delete() {
        if (hasFailFile()) {
            // Returns false both when no file exists and when deletion fails.
            return cacheFile.delete();
        } else {
            return false;
        }
    }
}
