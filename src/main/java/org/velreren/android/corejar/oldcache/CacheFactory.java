package org.velreren.android.corejar.oldcache;

import android.content.Context;

import org.velreren.android.corejar.imagecache.ImageCache;
import org.velreren.android.corejar.imagecache.ImageCacheFactory;

/** The image cache under its older name: it is {@link ImageCacheFactory}. */
public class CacheFactory {
	public static <T> ImageCache<T> creator(byte cacheType, Context context) {
		return ImageCacheFactory.getCache(cacheType, context);
	}
}
