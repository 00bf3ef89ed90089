/*
 * Storage helpers: size queries in megabytes through one cached StatFs, recursive delete, and
 * creation of a file or directory when absent. The size methods return 0 when the path is empty,
 * external storage is not mounted, or the stat throws. getStatFs keeps a single shared instance
 * and rebuilds it only when the path changes; otherwise it re-reads the same object.
 */
package com.valsaro.base.utils;

import android.os.Environment;

import com.valsaro.base.log.LogManager;

import java.io.File;
import java.io.IOException;

public class StorageUtil {
	private static CachedStatFs statFsCache;

	public static int getTotalSizeMb(final String storagePath) {
		int ret = 0;

		if (!StringUtils2.isEmpty(storagePath)
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			try {
				// Multiplies as long before dividing by 1048576 bytes per MB so the product cannot
				// overflow int. Example: 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes,
				// which gives 3906 MB. Each getStatFs call re-stats the path.
				ret = (int) ((long) getStatFs(storagePath).getBlockCount()
						* (long) getStatFs(storagePath).getBlockSize() / 1048576L);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}

		return ret;
	}

	public static void deleteRecursively(final File path) {
		if (null == path) {
			return;
		}
		if (path.exists()) {
			if (path.isFile()) {
				path.delete();
			} else if (path.isDirectory()) {
				final File[] files = path.listFiles();
				// listFiles returns null when the directory cannot be read, and the directory
				// itself is then left in place.
				if (files == null) {
					return;
				}
				final int N = files.length;
				for (int i = 0; i < N; i++) {
					deleteRecursively(files[i]);
				}
			}
			// Runs after the children are gone, because File.delete removes only empty
			// directories.
			path.delete();
		}
	}

	public static int getAvailableSizeMb(final String storagePath) {
		int ret = 0;

		if (!StringUtils2.isEmpty(storagePath)
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			try {
				ret = (int) ((long) getStatFs(storagePath).getAvailableBlocks() * (long) getStatFs(storagePath).getBlockSize() / 1048576L);
			} catch (Exception e) {
				LogManager.printStackTrace(e);
			}
		}

		return ret;
	}

	public static boolean createNewFileIfAbsent(final File file)
			throws IOException {
		boolean ret = false;
		if (null == file) {
			return false;
		}
		if (file.exists()) {
			ret = true;
		} else {
			final File parent = file.getParentFile();
			// The mkdirs result is not checked; if it fails, createNewFile below throws
			// IOException.
			if (null!=parent && !(parent.exists())) {
				parent.mkdirs();
			}
			// True when the file was created here; the method also returns true when the file
			// already existed.
			ret = file.createNewFile();
		}
		return ret;
	}

	public static CachedStatFs getStatFs(final String path) {
		// A cached instance with an empty path also causes a fresh instance to be built.
		if (statFsCache == null
				|| StringUtils2.isEmpty(statFsCache.getPath())
				|| !statFsCache.getPath().equals(path)) {
			statFsCache = new CachedStatFs(path);
		} else {
			// restat refreshes the counts for the same path without building a new object.
			statFsCache.restat(path);
		}
		return statFsCache;
	}

	public static boolean mkdirsIfAbsent(File path) {
		if (null == path) {
			return false;
		}
		// A plain file at this path makes mkdirs return false.
		if (path.exists() && path.isDirectory()) {
			return true;
		} else {
			return path.mkdirs();
		}
	}
}
