/*
 * Access-ordered map used as ImageLoader's strong LRU tier. Past 10 entries, the eldest is evicted
 * and moved into the shared soft-reference cache.
 */
package com.valsaro.base.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruMemoryCache extends LinkedHashMap<String, Bitmap> {

	final ImageLoader owner;

	LruMemoryCache(ImageLoader owner, int capacity, float loadFactor,
			boolean order) {
		super(capacity, loadFactor, order);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		boolean success = false;

		// The capacity given to super only sizes the table; this limit decides eviction.
		if (size() > 10) {
			success = true;
			ImageLoader.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
		}

		return success;
	}
}
