/*
 * Cache whose entry weight is a bitmap's memory size in kilobytes, plus one; any value that is not
 * a bitmap weighs one unit.
 */
package org.velreren.basecore.imageloader;

import android.graphics.Bitmap;
import android.os.Build;

import org.velreren.basecore.logging.DebugLog;

class KiloByteBitmapCache<K,V> extends BaseLruCache<K,V>{
    private static int getBitmapSize(Bitmap bitmap) {
        // From KitKat the allocation size is used, which can exceed the pixel data when a bitmap
        // reuses a larger buffer; if that call fails, the byte count is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception e) {
                DebugLog.logError("KiloByteBitmapCache", "exception in getBitmapSize: " + e.getMessage());
                return bitmap.getByteCount();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1, compute the size in bytes from the row bytes
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    @Override
    protected int sizeOf(K key, V value) {
        int size = 1;//默认size为1 kb
        if (value instanceof Bitmap) {
            if (null != value) {
                // Example: a 100x100 ARGB_8888 bitmap holds 40000 bytes, and 40000/1024 = 39, plus
                // one gives 40; a 500-byte bitmap gives 0 + 1 = 1, so no entry weighs zero.
                size = (getBitmapSize((Bitmap) value)) / 1024 + 1;
            }
        }
        return size;
    }
}
