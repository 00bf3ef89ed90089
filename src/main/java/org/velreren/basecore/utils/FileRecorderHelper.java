/*
 * Reads and writes whole text files while guarding each path string with its own
 * ReentrantReadWriteLock, kept in a shared static map. Readers take the read lock and writers the
 * write lock, so reads of one file can run together while a write shuts them out. After each
 * operation the entry is dropped from the map if no thread holds or waits for that lock. Both the
 * lookup and the removal synchronize on the map itself.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileRecorderHelper {
	/**
	 * Maps a path string to its lock; createOrGetLock adds entries on first use and
	 * tryToRemoveLock prunes them when idle.
	 */
	private static ConcurrentMap<String, ReentrantReadWriteLock> sCurrentLocks = new ConcurrentHashMap<String, ReentrantReadWriteLock>();

	/**
	 * 构建或得到某文件的读写锁
	 */
	private static ReentrantReadWriteLock createOrGetLock(String fileName) {
		synchronized (sCurrentLocks) {
			ReentrantReadWriteLock result = null;
			// Under the map's monitor an existing lock is reused, so callers for the same key get
			// the same instance while the entry lives.
			if (sCurrentLocks.containsKey(fileName)) {
				result = sCurrentLocks.get(fileName);
			} else {
				if (!sCurrentLocks.containsKey(fileName)) {
					sCurrentLocks.put(fileName, new ReentrantReadWriteLock());
				}
				result = sCurrentLocks.get(fileName);
			}
			return result;
		}
	}

	/**
	 * 把某文件中所有内容读取出来并解析成string
	 */
	public static String file2String(File file, String encoding) {
		// A null or missing file yields null, but a read failure yields the empty string, because
		// result starts empty and the exception is only printed.
		if (null != file && file.exists()) {
			String result = "";
			StringWriter writer = new StringWriter();
			InputStreamReader reader = null;
			ReentrantReadWriteLock lock = createOrGetLock(file.getAbsolutePath());
			lock.readLock().lock();
			try {
				// Without an encoding, the platform default charset decodes the bytes.
				if (TextUtils.isEmpty(encoding)) {
					reader = new InputStreamReader(new FileInputStream(file));
				} else {
					reader = new InputStreamReader(new FileInputStream(file),
							encoding);
				}
				int n = 0;
				char[] buffer = new char[1024];
				while (-1 != (n = reader.read(buffer))) {
					writer.write(buffer, 0, n);
				}
				result = writer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != writer) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The unlock must come before the removal attempt, since tryToRemoveLock keeps the
				// entry while any read lock is held.
				lock.readLock().unlock();
				tryToRemoveLock(file.getAbsolutePath());
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns the file in the given directory under the cache directory, or
	 * null when there is no context.
	 */
	public static File getFile(Context context, String dir, String fileName) {
		File file = null;
		if (null != context) {
			File dirName = new File(context.getCacheDir(), dir);
			file = new File(dirName, fileName);
		}
		return file;
	}

	/**
	 * 把string写到文件里
	 */
	public static boolean string2File(String in, String fileName) {
		// Returns false only on an IOException; FileWriter opens without append, so an existing
		// file is overwritten.
		boolean result = true;
		ReentrantReadWriteLock lock = createOrGetLock(fileName);
		lock.writeLock().lock();
		BufferedReader reader = null;
		BufferedWriter writer = null;

		try {
			File file = new File(fileName);
			// 如果目录不存在，新建一个
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			reader = new BufferedReader(new StringReader(in));
			writer = new BufferedWriter(new FileWriter(file));
			char[] buffer = new char[2 * 1024];
			int c = 0;
			while ((c = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, c);
			}
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// As on the read path, the write lock is released before the removal check, which
			// keeps the entry while the lock is write-locked.
			lock.writeLock().unlock();
			tryToRemoveLock(fileName);
		}
		return result;
	}

	/**
	 * 当没有读写时移除读写锁对象
	 */
	private static void tryToRemoveLock(String fileName) {
		synchronized (sCurrentLocks) {
			if (sCurrentLocks.containsKey(fileName)) {
				ReentrantReadWriteLock lock = sCurrentLocks.get(fileName);
				// The entry stays while any thread is queued, reading or writing, so a waiting
				// thread keeps using the same lock object.
				if (!lock.hasQueuedThreads() && 0 == lock.getReadLockCount()
						&& !lock.isWriteLocked()) {
					sCurrentLocks.remove(fileName);
				}
			}
		}
	}
}
