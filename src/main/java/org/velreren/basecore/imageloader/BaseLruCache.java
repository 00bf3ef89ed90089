package org.velreren.basecore.imageloader;

import android.util.LruCache;

/**
 * A memory cache that drops its least recently used entries beyond its size; by default an eighth
 * of the heap, counted in kilobytes (the unit of KiloByteBitmapCache's sizeOf).
 */
public class BaseLruCache<K, V> extends LruCache<K, V> {

	public BaseLruCache() {
		this((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	public BaseLruCache(int maxSize) {
		super(maxSize);
	}
}
