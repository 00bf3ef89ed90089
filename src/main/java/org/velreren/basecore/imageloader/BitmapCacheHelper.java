/*
 * Stores bitmaps under string keys in a cache that weighs each entry in kilobytes, and logs the
 * cache's current and maximum size before each insert.
 */
package org.velreren.basecore.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import org.velreren.basecore.logging.DebugLog;

public class BitmapCacheHelper<K, V> {
    private KiloByteBitmapCache<String, Bitmap> cache = new KiloByteBitmapCache<String, Bitmap>();
    private final static String logTag = BitmapCacheHelper.class.getSimpleName();

    public Bitmap putBitmap(String key, Bitmap bitmap) {
        Bitmap result = bitmap;
        // An empty or null key, or a null bitmap, skips the cache, and the bitmap passed in is
        // returned as is.
        if (!TextUtils.isEmpty(key) && null != bitmap) {
            DebugLog.log(logTag, "Current LruMemCache size is : " + cache.size() + " , Max size: " + cache.maxSize());
            result = cache.put(key, bitmap);
        }
        return result;
    }
}
