/*
 * Shared base for disk caches: subclasses fill cacheDir and name files with getFileName, and
 * trimCacheFiles cuts the directory back to 500 files by deleting the least recently modified ones
 * first. release only trims. The read/write lock is for subclasses' file access, while trimming
 * itself is serialized by the synchronized method.
 */
package com.valsaro.base.cache;

import android.text.TextUtils;

import com.valsaro.base.utils.StringUtils2;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class BaseDiskCache {

    protected String cacheDir;

    protected final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * delete the oldest files once the cache holds 500 or more files.
     *
     * @return true only if no trimming was needed
     */
    public synchronized boolean trimCacheFiles() {
        boolean succ = false;
        try {
            if (!TextUtils.isEmpty(cacheDir)) {
                File cacheDirFile = new File(cacheDir);
                File[] caches = cacheDirFile.listFiles();
                // No trimming is needed when the directory can't be listed (listFiles returns
                // null) or it holds fewer than 500 entries.
                if (caches == null || caches.length < 500) {
                    return true;
                }
                int len = caches.length;
                // For 503 files this is 3. The partial sort below moves the 3 oldest entries to
                // the front, and only those are deleted, leaving 500.
                int over500Size = len - 500;
                for (int i = 0; i < over500Size; i++) {
                    for (int j = i + 1; j < len; j++) {
                        if (caches[i].lastModified() > caches[j].lastModified()) {
                            File f = caches[i];
                            caches[i] = caches[j];
                            caches[j] = f;
                        }
                    }
                }

                for (int i = 0; i < over500Size; i++) {
                    CacheDirUtil.deleteRecursively(caches[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succ;
    }

    public String getFileName(String key) {
        return StringUtils2.md5(key);
    }

    public void release() {
        trimCacheFiles();
    }
}
