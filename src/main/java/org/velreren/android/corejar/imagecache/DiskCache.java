/*
 * Singleton index of cached image files on disk. The save methods compress a bitmap and write it
 * under a file name derived from its URL. registerFile and registerBootFile then add that file to
 * entries, and getImagePath maps a URL back to the indexed path. totalSize counts the bytes added;
 * when it reaches the limit, the save methods evict the oldest quarter of entries by date, over
 * and over, until the size is below the limit or a round removes nothing. A background thread
 * started at construction indexes files already in the boot folder, and after construction entries
 * and totalSize are only used inside synchronized methods.
 */
package org.velreren.android.corejar.imagecache;

import android.R;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.utils.StringUtils;

class DiskCache {
	/**
	 * 20 * 1024 * 1024 is 20,971,520 bytes, compared against totalSize.
	 */
	private static final int MAX_SIZE_EVICTION = 20 * 1024 * 1024;
	
	private static DiskCache instance;

	private String imageDir;
	private String bootImageDir;
	private Context context;
	/**
	 * Raised by loadExistingFiles and the save methods, lowered only by evict.
	 */
	private int totalSize;

	/**
	 * Keyed by file name, which is the URL-derived name plus the fixed suffix. Each value holds
	 * the full path and the date that sets eviction order.
	 */
	private Map<String, CacheEntry> entries;
	private boolean initialized = false;

	private DiskCache(Context context) {
		this.context = context;
		if (! initialized) init();
	}

	/**
	 * Sorted ascending by date, so the oldest entries come first.
	 */
	static List<Map.Entry<String, CacheEntry>> sortEntriesByDate(Map<String, CacheEntry> map) {
		List<Map.Entry<String, CacheEntry>> list = new ArrayList<Map.Entry<String, CacheEntry>>(map.entrySet());

		Collections.sort(list, new EntryDateComparator());
		return list;
	}

	static synchronized DiskCache getInstance(Context context) {
		if (instance == null) {
			instance = new DiskCache(context);
		}
		return instance;
	}

	private void init() {
		this.entries = new HashMap<String, CacheEntry>();
		this.imageDir = BitmapUtils.getCacheDir(context, "image_cache");
		this.bootImageDir = BitmapUtils.getCacheDir(context, "image_boot_cache");
		
		// The loader runs alongside callers. Until it finishes, older boot files are not indexed,
		// and getImagePath returns null for them.
		new Thread(new CacheLoaderTask(this)).start();
		this.initialized = true;
	}

	private boolean isFull() {
		return totalSize >= MAX_SIZE_EVICTION;
	}

	private String toFileName(String url) {
		if (url != null && url.startsWith("http://")) {
			url = url.substring(url.indexOf("http://") + "http://".length());
			url = url.replaceAll("/", "_");
			return url;
		}
		
		return "";
	}

	Bitmap decodeFile(File file) {
		Bitmap bitmap = null;
		
		try {
			// Exceptions from decoding are swallowed, and null is returned.
			bitmap = BitmapUtils.decodeSampledBitmap(context, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}

	public synchronized void loadExistingFiles() {
		// Register all files already present in the boot image directory
		File[] files = new File(bootImageDir).listFiles();
		if ((files != null) && (files.length > 0)) {
			for (int i = 0; i < files.length; i++) {
				// Only the boot image folder is scanned. Each file's length is added and its file
				// name is indexed with the file's own modification time.
				totalSize += files[i].length();
			    entries.put(files[i].getName(), new CacheEntry(files[i].getPath(), new Date(files[i].lastModified())));
			}
		}
	}

	synchronized void evict(int numberToEvict) {
		// When fewer entries exist than were asked for, nothing is evicted.
		if (entries.size() < numberToEvict) {
			return;
		}
		
		List<Map.Entry<String, CacheEntry>> list = sortEntriesByDate(entries);
		
		int length = list.size();
		String path = null;
		int evicted = 0;
		for (int index = 0; index < length; ++index) {
			Map.Entry<String, CacheEntry> entry = list.get(index);
			if (entry == null) 
				continue;

			path = entry.getValue().path;
			if (BitmapUtils.isBlank(path)) {
				continue;
			}
			
			File f = new File(path);
			long size = f.length();
			// Entries whose file is missing or is a directory are skipped and stay in entries
			// without lowering totalSize.
			if(! f.exists() || f.isDirectory()) {
		        continue;
			}
		    f.delete();

			this.entries.remove(entry.getKey());
			totalSize -= size;
			
			// The count is checked after a file is deleted, so numberToEvict 0 still removes one
			// file: with 3 entries, the save loop's evict(0) deletes the oldest one.
			if (++evicted >= numberToEvict) break;
		}		
	}

	synchronized boolean registerFile(String key) {
		String fileName = toFileName(key);
		if (BitmapUtils.isBlank(fileName)) {
			return false;
		} else {
			// A new entry gets the current time, so it is evicted after older files. An entry that
			// already exists keeps its original date.
			File file = new File(imageDir + "/" + fileName + ".qiyi_suffix_pic");
			
			if (entries.get(file.getName()) == null)
				entries.put(file.getName(), new CacheEntry(file.getPath(), new Date()));
		}

		return true;
	}

	boolean saveImage(String url, Bitmap bitmap) {
		return saveImageToCache(url, bitmap, null, false);
	}

	synchronized boolean saveImageToCache(String url, Bitmap bitmap,
			SoftReference<R.drawable> drawable, boolean isLossless) {
		if (bitmap == null) return false;
		
		// The loop ends when the size is below the limit or when a round leaves the entry count
		// unchanged, so it cannot spin forever.
		while (isFull()) {
			int before = entries.size();
			evict(entries.size() / 4);
			if (entries.size() == before) break;
		}
		
		String fileName = toFileName(url);
		if (BitmapUtils.isBlank(fileName) || bitmap == null) {
			return false;
		}
		
		boolean result = false;
		long length = 0;
		File file = new File(imageDir + "/" + fileName + ".qiyi_suffix_pic");
		// An existing file is not rewritten; its length counts only while it is not indexed yet.
		if (file.exists()) {
			if (entries.containsKey(file.getName())) return file.length() >= 1;
			length = file.length();
		} else {
			ByteArrayOutputStream  out = new ByteArrayOutputStream();
			
			if (! isLossless) {
				// Both branches compress at quality 100: JPEG for normal saves and PNG for
				// lossless saves.
				BitmapUtils.compressJpeg(bitmap, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			
			length = out.size();
			
			if (length < 1) return false;
			
			BitmapUtils.writeBytesToFile(out.toByteArray(), file);
		}
		
		if (length >= 1) {
			totalSize += length;
			result = true;
		}
		
		return result;
	}
	
	synchronized boolean registerBootFile(String key) {
		String fileName = toFileName(key);
		if (BitmapUtils.isBlank(fileName)) {
			return false;
		} else {
			File file = new File(bootImageDir + "/" + fileName + ".qiyi_suffix_pic");
			
			if (entries.get(file.getName()) == null)
				entries.put(file.getName(), new CacheEntry(file.getPath(), new Date()));
		}

		return true;
	}
	
	boolean saveBootImage(String url, Bitmap bitmap) {
		return saveBootImageToCache(url, bitmap, null, false);
	}
	
	synchronized boolean saveBootImageToCache(String url, Bitmap bitmap,
			SoftReference<R.drawable> drawable, boolean isLossless) {
		if (bitmap == null) return false;
		
		while (isFull()) {
			int before = entries.size();
			evict(entries.size() / 4);
			if (entries.size() == before) break;
		}
		
		String fileName = toFileName(url);
		if (BitmapUtils.isBlank(fileName) || bitmap == null) {
			return false;
		}
		
		long length = 0;
		File file = new File(bootImageDir + "/" + fileName + ".qiyi_suffix_pic");
		// Unlike the normal image path, an existing boot file returns false, so BitmapCache does
		// not register it again.
		if (! file.exists()) {
			ByteArrayOutputStream  out = new ByteArrayOutputStream();
			if (! isLossless) {
				BitmapUtils.compressJpeg(bitmap, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			length = out.size();
			
			if (length < 1) return false;
			
			// The compressed size is added before the bytes are written to the file.
			totalSize += length;
			BitmapUtils.writeBytesToFile(out.toByteArray(), file);
		} else {
			return false;
		}
		
		return true;
	}

	synchronized boolean containsImage(String key) {
		if(entries == null || StringUtils.isEmpty(key)) {
			return false;
		}
		
		return entries.containsKey(key);
	}

	/**
	 * Appends the suffix to the URL-derived name and returns the indexed path without checking
	 * that the file exists; loadBitmap does that check.
	 */
	synchronized String getImagePath(String url) {
		String fileName = toFileName(url);
		String path;
		
		if (BitmapUtils.isBlank(fileName)) {
			return null;
		} else if (entries == null || entries.size() == 0) {
			return null;
		} else {
			fileName += ".qiyi_suffix_pic";
			CacheEntry entry = entries.get(fileName);
			if (entry == null) return null;
			
			path = entry.path;
			if (BitmapUtils.isBlank(path)) {
				return null;
			}
		}
		return path;
	}
}
