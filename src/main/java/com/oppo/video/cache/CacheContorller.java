/*
 * Keeps one shared set of URLs whose responses should be saved to disk, and tells the network
 * layer whether a given URL is currently being cached. Callers add URLs with addCacheList; then
 * startDownload marks the cache as in use and queues a Volley string request for each listed URL.
 * VolleyNetWork.performRequest writes a response body to a file when getFileCacheInUse(url) is
 * true. Cached files sit under mCachePath, named by MD5.GetMD5Code of the URL, and can be read
 * back as JSON with getJosnObjectFromFile. The monitor of mCacheURLList guards the URL sets.
 */
package com.oppo.video.cache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.oppo.video.basic.component.VideoApplication;
import com.oppo.video.utils.MD5;
import com.oppo.video.utils.MyLog;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheContorller {
	static final String TAG = "CacheContorller";
	boolean mUseFileCache = false;
	String mCachePath = null;// 缓存地址

	Context mContext;
	static CacheContorller cacheContorller = null;

	/**
	 * Creates the shared instance lazily on the first call; VolleyNetWork reaches this state only
	 * through it.
	 */
	public static CacheContorller getInstance() {
		if (cacheContorller == null) {
			cacheContorller = new CacheContorller();
		} 
		return cacheContorller;
	}
	/**
	 * VolleyNetWork.setCacheRef calls this, so both classes use one directory. The path is joined
	 * to the hashed name by plain string concatenation, so it must end with a separator, e.g.
	 * "/sdcard/data/" plus the hash.
	 */
	public void setCacheRef(Context context, String path) {
		mCachePath = path;
		mContext = context;
	}

	public boolean getFileCacheExists(String filename) {
		String path = mCachePath + MD5.GetMD5Code(filename);
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Returns null when the file is missing, is not valid JSON, or readFile gives null (new
	 * String(null) then throws the NullPointerException caught below). Bytes are decoded with the
	 * default charset.
	 */
	public JSONObject getJosnObjectFromFile(String filename) {
		boolean ret = getFileCacheExists(filename);
		JSONObject jsonObj = null;
		try {
			if (ret) {
				MyLog.e(TAG, "getJosnObjectFromFile ok ");
				jsonObj = new JSONObject(new String(VolleyNetWork.readFile(filename)));
			} else {
				MyLog.e(TAG, "getJosnObjectFromFile fail ");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	public void setFileCacheInUse(boolean inUse) {
		mUseFileCache = inUse;
	}

	public boolean getFileCacheInUse() {
		return mUseFileCache;
	}

	/**
	 * This is the per-URL check used by VolleyNetWork.performRequest. It is true only after
	 * startDownload has enabled caching and while the URL is still listed.
	 */
	public boolean getFileCacheInUse(String filename) {
		synchronized (mCacheURLList) {
			return mUseFileCache && mCacheURLList.contains(filename);
		}
	}

	/**
	 * mDownloadURLList holds the URLs already queued by startDownload, so a repeated call with no
	 * new URL sends nothing.
	 */
	private Set<String> mCacheURLList = new HashSet<String>();
	private Set<String> mDownloadURLList = new HashSet<String>();

	public boolean addCacheList(String filename) {
		MyLog.d(TAG, "cache mCachePath=" + mCachePath);
		synchronized (mCacheURLList) {
			MyLog.e(TAG, " addCacheList " + filename);
			// Returns false when the URL is already listed.
			return mCacheURLList.add(filename);
		}
	}

	public void removeCache(String filename) {
		synchronized (mCacheURLList) {
			mCacheURLList.remove(filename);
		}
	}

	/**
	 * Caching is also switched off, so responses are not written again until startDownload runs.
	 * Emptying mDownloadURLList makes the next startDownload queue every URL anew. Files on disk
	 * are kept.
	 */
	public void clearCacheList() {
		synchronized (mCacheURLList) {
			MyLog.e(TAG, " clearCacheList ");
			setFileCacheInUse(false);
			mCacheURLList.clear();
			mDownloadURLList.clear();
		}
	}

	public void removeCacheFileByID() {
	}

	/**
	 * Removes the cache directory itself together with its contents. The in-use flag and
	 * mDownloadURLList are left as they are. Nothing happens before setCacheRef.
	 */
	public void removeAllFile() {
		if (mCachePath != null) {
			synchronized (mCacheURLList) {
				mCacheURLList.clear();
			}

			File file = new File(mCachePath);
			deleteFile(file);
		}
	}

	/**
	 * Children are deleted before their directory, because File.delete fails on a non-empty
	 * directory.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);// 把每个文件用这个方法进行迭代
				}
			}
			file.delete();// 删除文件夹
		}
	}

	public void startDownload() {
		MyLog.e(TAG, " startDownload " + mCacheURLList.size());
		// Example: after {a, b} were queued, adding c makes this check fail, and the loop below
		// queues a, b and c again, since it walks the whole list.
		if (mDownloadURLList.containsAll(mCacheURLList)) {
			MyLog.e(TAG, " startDownload no need redown!");
			return;
		}
		setFileCacheInUse(true);
		mDownloadURLList.addAll(mCacheURLList);
		synchronized (mCacheURLList) {
			RequestQueue mRequestQueue = null;
			// Without an application instance, nothing is sent. The cache is still marked in use
			// and the URLs are counted as queued.
			if (VideoApplication.getInstance() != null) {
				mRequestQueue = VideoApplication.getInstance().getRequestQueue();
			}
			Iterator<String> it = mCacheURLList.iterator();
			while (it.hasNext()) {
				String url = it.next();
				// Both listeners do nothing; a body reaches disk only through
				// VolleyNetWork.performRequest.
				StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
				if (mRequestQueue != null) {
					mRequestQueue.add(stringRequest);
					stringRequest.addMarker(TAG);
				}
			}

			if (mRequestQueue != null && mCacheURLList.size() > 0) {
				// Volley's start stops any running dispatchers before starting new ones.
				mRequestQueue.start();
			}

		}
	}
}
