/*
 * A Volley network layer that answers requests from disk when neither Wi-Fi nor mobile data is
 * available. It also saves response bodies for URLs that CacheContorller has listed. With a
 * connection, the request goes through BasicNetwork, and if the URL is in the active cache list,
 * the body is written under mCachePath to a file named by MD5.GetMD5Code(url). Without a
 * connection, that file is read back and wrapped as a UTF-8 text/html response, or NetworkError is
 * thrown when none exists. mCachePath is static, so writeFile and readFile (also called by
 * CacheContorller) share whichever directory setCacheRef set last.
 */
package com.oppo.video.cache;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;
import com.oppo.video.utils.MD5;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class VolleyNetWork extends BasicNetwork {
	static final String TAG = "VolleyNetWork";
	/**
	 * This directory is used until setCacheRef runs.
	 */
	private static String mCachePath = "/sdcard/data/";

	private Context mContext = null;

	public VolleyNetWork(HttpStack httpStack) {
		super(httpStack);
	}

	public VolleyNetWork(HttpStack httpStack, ByteArrayPool pool) {
		super(httpStack, pool);
	}

	/**
	 * Passes the path on so that CacheContorller's existence checks and deletes look in the same
	 * directory these static methods write to.
	 */
	public void setCacheRef(Context context, String path) {
		mCachePath = path;
		mContext = context;
		CacheContorller.getInstance().setCacheRef(mContext, path);
		MyLog.d(TAG, "cache mCachePath=" + mCachePath);
	}

	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		NetworkResponse mNetworkResponse = null;
		if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
			mNetworkResponse = super.performRequest(request);
			// super.performRequest throws VolleyError on failure, so a body is only written after
			// a response arrives.
			if (CacheContorller.getInstance().getFileCacheInUse(request.getUrl())) {
				writeFile(mNetworkResponse.data, request.getUrl());
			} else {
				MyLog.d(TAG, "not in cache list" + request.getUrl());
			}
		} else {
			MyLog.d(TAG, "read begin from http:" + request.getUrl());
			byte[] data = readFile(request.getUrl());
			if (data == null) {
				MyLog.d(TAG, "read begin from null");
				throw new NetworkError();
			}
			try {
				String output = null;
				// The bytes are decoded as UTF-8 and re-encoded by getBytes with the default
				// charset, which is UTF-8 on Android.
				output = new String(data, "utf-8");
				Map<String, String> mHeader = new HashMap<String, String>();
				// Whatever was cached, this header marks the body as UTF-8 HTML, so Volley's
				// header parsing decodes it as UTF-8.
				mHeader.put("Content-Type", "text/html; charset=utf-8");
				mNetworkResponse = new NetworkResponse(output.getBytes(), mHeader);
			} catch (UnsupportedEncodingException e) {
				throw new NetworkError();
			}
		}
		return mNetworkResponse;
	}

	/**
	 * An existing file is never overwritten: it makes the method return false, so the first body
	 * cached for a URL stays until the file is deleted, e.g. by CacheContorller.removeAllFile. The
	 * method returns true only after a complete write; any exception yields false.
	 */
	public static boolean writeFile(byte[] bytes, String url) {
		boolean ret = false;
		File futureStudioIconFile = new File(mCachePath);
		FileOutputStream fos = null;
		try {
			if (!futureStudioIconFile.exists()) {
				futureStudioIconFile.mkdirs();
			}
			File file = new File(futureStudioIconFile, MD5.GetMD5Code(url));
			if (file.exists()) {
				return false;
			}
			if (file.exists()) {
				file.delete();
			}
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
			ret = true;
			MyLog.d(TAG, "writeFile ok from http:" + url + " file :" + file.getName());
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Returns null when no file exists for the URL or reading throws. Creating the directory is a
	 * side effect even when nothing is found.
	 */
	public static byte[] readFile(String url) {
		byte[] data = null;
		File futureStudioIconFile = new File(mCachePath);
		if (!futureStudioIconFile.exists()) {
			futureStudioIconFile.mkdirs();
		}
		File file = new File(futureStudioIconFile, MD5.GetMD5Code(url));
		MyLog.d(TAG, "readFile from file:" + file.getName());
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				int length = fis.available();
				data = new byte[length];
				fis.read(data);
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}

}
