/*
 * Singleton ImageCache backed by DiskCache. put compresses a bitmap, writes it to disk and
 * registers its file in the disk index, and getCache decodes the file back to a bitmap. A Boolean
 * first extra argument selects the boot image folder instead of the normal image folder.
 */
package org.velreren.android.corejar.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.utils.StringUtils;

/**
 * Simple bitmap cache.
 */
public class BitmapCache implements ImageCache {
	private static BitmapCache instance;

	private Map<String, SoftReference<Drawable>> memoryCache;
	private DiskCache diskCache;
	private boolean initialized = false;

	private BitmapCache(Context context) {
		if (!initialized) init(context);
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance. The context passed on
	 * any later call is ignored.
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
		
		return instance;
	}

	private void init(Context context) {
		this.memoryCache = new HashMap<String, SoftReference<Drawable>>();
		this.diskCache = DiskCache.getInstance(context);
		this.initialized = true;
	}

	@Override
	public Object getCache(String key) {
		return loadBitmap(key);
	}

	/**
	 * Only Boolean.TRUE as expires[0] selects the boot folder; any other or missing value saves a
	 * normal image. Nothing is written when the key is blank, the bitmap is null or
	 * containsImage(key) is true. A file is registered only after the save reports success.
	 */
	public void put(String key, Bitmap value, Object... expires) {
		boolean isBootImage = false;
		if (! StringUtils.isEmptyArray(expires) && expires[0] instanceof Boolean) {
			isBootImage = (Boolean) expires[0];
		}

		if (BitmapUtils.isBlank(key) || value == null || diskCache.containsImage(key)) {
			return;
		}

		if (isBootImage == false) {
			if (diskCache.saveImage(key, value)) {
				diskCache.registerFile(key);
			}
		} else {
			if (diskCache.saveBootImage(key, value)) {
				diskCache.registerBootFile(key);
			}
		}
	}

	/**
	 * Unchecked cast, so a value that is not a Bitmap throws ClassCastException.
	 */
	@Override
	public void put(String key, Object value, Object[] expires) {
		put(key, (Bitmap) value, expires);
	}

	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		
		if (BitmapUtils.isBlank(url) || ! url.startsWith("http://")) {
			return null;
		}
		
		String path = diskCache.getImagePath(url);
		if (! StringUtils.isEmpty(path)) {
			File f = new File(path);
			if (f.exists()) {
				bitmap = diskCache.decodeFile(f);
			}
		}

		return bitmap;
	}
	
	/**
	 * Same steps as put, but the ToCache methods are called with isLossless true, so the image is
	 * stored as PNG at quality 100 instead of JPEG.
	 */
	public void putLossless(String key, Bitmap value, Object... expires) {
		boolean isBootImage = false;
		if (! StringUtils.isEmptyArray(expires) && expires[0] instanceof Boolean) {
			isBootImage = (Boolean) expires[0];
		}
		if (BitmapUtils.isBlank(key) || value == null || diskCache.containsImage(key)) {
			return;
		}
		
		if (isBootImage == false) {
			if (diskCache.saveImageToCache(key, value, null, true)) {
				diskCache.registerFile(key);
			}
		} else {
			if (diskCache.saveBootImageToCache(key, value, null, true)) {
				diskCache.registerBootFile(key);
			}
		}
	}
	
	@Override
	public void putLossless(String key, Object value, Object[] expires) {
		putLossless(key, (Bitmap) value, expires);
	}
}
