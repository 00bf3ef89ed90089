/*
 * Returns the BitmapCache singleton for cacheType 2 and null for any other type. The cast to
 * ImageCache<T> is unchecked, so callers must pick a T that matches Bitmap.
 */
package org.velreren.android.corejar.imagecache;

import android.content.Context;

/**
 * Image cache factory.
 */
public class ImageCacheFactory {
	/**
	 * Get image cache
	 */
	public static <T> ImageCache<T> getCache(byte cacheType, Context context) {
		ImageCache<T> cache = null;

		switch (cacheType) {
		// bitmap cache
		case 2:
			cache = (ImageCache<T>) BitmapCache.getInstance(context);
			break;

		default:
			break;
		}
		
		return cache;
	}
}
