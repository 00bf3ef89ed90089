/*
 * Stores string values as files on disk, one file per key, under the directory set by init, and
 * reads each back whole as a string. A write goes first to a ".tmp" sibling and is renamed onto
 * the real name at the end. Reads hold the inherited read lock and writes hold the write lock, so
 * several gets can overlap while a put excludes them all. The single shared instance comes from
 * getInstance, and init must run before put or get because both build their paths from cacheDir.
 */
package com.valsaro.base.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache extends BaseDiskCache {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static FileCache instance = null;

    private FileCache() {

    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances with
     * different cacheDir values.
     */
    public synchronized static FileCache getInstance() {
        if (null == instance) {
            instance = new FileCache();
        }

        return instance;
    }

    public void init(Context context) {
        this.cacheDir = CacheDirUtil.getPagesDir(context);
    }

    /**
     * value 必须为 String类型
     */
    public boolean put(String key, Object value) {
        // Stays false on any exception, including a failed cast or failed write, so false means
        // nothing was stored under the real name.
        boolean ret = false;

        String fileName = getFileName(key);
        FileOutputStream outputStream = null;
        try {
            lock.writeLock().lock();

            // A value that is not a String throws ClassCastException here; the catch below turns
            // it into a false result.
            String content = (String) value;
            CacheDirUtil.ensureDirExists(this.cacheDir);
            String filePath = this.cacheDir + fileName;
            // The content is written to a ".tmp" sibling and only the rename gives it the real
            // name, so put's result is the rename's result.
            File file = new File(filePath + ".tmp");
            CacheDirUtil.ensureDir(file);

            outputStream = new FileOutputStream(file);
            // Encodes with the platform default charset, and get decodes with the same default.
            outputStream.write(content.getBytes());

            ret = file.renameTo(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.writeLock().unlock();
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    public String get(String key) {
        String fileName = getFileName(key);
        // An empty file name yields null without taking the lock or touching the disk.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        FileInputStream inputStream = null;
        try {
            lock.readLock().lock();

            String filePath = this.cacheDir + fileName;
            File file = new File(filePath);
            // A missing file is a cache miss and returns null. The finally block still releases
            // the read lock.
            if (!file.exists()) {
                return null;
            }

            inputStream = new FileInputStream(file);
            // Sizes the buffer from available() and fills it with a single read of the whole file.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.readLock().unlock();
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, so any read failure is reported the same way as a miss.
        return null;
    }
}
