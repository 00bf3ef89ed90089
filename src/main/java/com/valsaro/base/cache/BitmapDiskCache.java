/*
 * Process-wide singleton that stores raw image bytes as files and decodes them back into Bitmaps.
 * Both paths name the file by hashing the key with StringUtils2.md5 and appending it to cacheDir,
 * so initCacheDir must run first. Saves take the inherited write lock and loads take the read
 * lock, so loads can run together but not alongside a save.
 */
package com.valsaro.base.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valsaro.base.utils.StreamUtils;
import com.valsaro.base.utils.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * thread safe method
 */
public class BitmapDiskCache extends BaseDiskCache {

    private static BitmapDiskCache instance;

    private BitmapDiskCache() {
    }

    /**
     * The synchronized getter creates one instance even when several threads ask first.
     */
    public synchronized static BitmapDiskCache getInstance() {
        if (instance == null) {
            instance = new BitmapDiskCache();
        }
        return instance;
    }

    public void initCacheDir(Context cxt) {
        // The path from CacheDirUtil ends in "images/", so file names are appended without a
        // separator. A null Context leaves cacheDir null.
        cacheDir = CacheDirUtil.getImagesDir(cxt);
    }

    public boolean saveBytes(String key, Object data) {
        boolean succ = false;

        // Only byte arrays are written; any other data, null included, returns false.
        if (data instanceof byte[]) {
            byte[] bytes = (byte[]) data;
            String fileName = cacheDir + getFileName(key);
            File cacheFile = new File(fileName);

            // Held across open, write and close so a decode can't run mid-write. The finally block
            // releases it even when writing fails.
            lock.writeLock().lock();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cacheFile);
                fos.write(bytes);

                succ = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(fos);
                lock.writeLock().unlock();
            }
        }
        return succ;
    }

    public Bitmap loadBitmap(String key) {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(key)) {
            String fileName = StringUtils2.md5(key);
            String filePath = cacheDir + fileName;
            File cacheFile = new File(filePath);
            cacheFile = cacheFile.exists() ? cacheFile : null;
            if (cacheFile != null) {
                // Decoding and touching the timestamp share the read lock. On OutOfMemoryError or
                // any exception, finally releases the lock and null is returned.
                lock.readLock().lock();
                Bitmap decoded;
                try {
                    decoded = BitmapFactory.decodeFile(filePath);
                    // touch the file so that trimming removes least recently used files first
                    cacheFile.setLastModified(System.currentTimeMillis());
                } catch (OutOfMemoryError oom) {
                    // processed when return null
                    return null;
                } catch (Exception e) {
                    // processed when return null
                    return null;
                } finally {
                    lock.readLock().unlock();
                }
                bitmap = decoded;
            }
        }
        return bitmap;
    }
}
