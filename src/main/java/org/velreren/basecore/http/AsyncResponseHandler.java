/*
 * parseResponse decodes the body with getCharset and trims it. Text that opens with a brace or
 * bracket is parsed as JSON; anything else is returned as a String. The on* methods are empty
 * hooks for subclasses to override, and postRunnable queues work on the main looper. The retry
 * count (default 1), cache time, cache key, cache flag and context are plain fields that the code
 * running the request reads.
 */
package org.velreren.basecore.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The receiver of one request's answer: {@link #parseResponse} turns the body into a JSON object,
 * a JSON array or text (off the main thread), and the on* callbacks get the result on the main
 * thread. Also holds the request's retry and cache settings.
 */
public class AsyncResponseHandler {
	/**
	 * Static, so every instance shares one Handler bound to the main looper, made when the class
	 * loads.
	 */
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	private int maxRetries = 1;
	private long cacheTime;
	private boolean cacheEnabled;
	private String cacheKey;
	private Context context;

	/**
	 * For example, " {\"a\":1} " gives a JSONObject, "[1]" gives a JSONArray and "ok" stays a
	 * String. Malformed text that starts with a brace throws JSONException to the caller.
	 */
	protected Object parseResponse(byte[] responseBody, boolean islocal, long time) throws JSONException {
		String text = getResponseString(responseBody, getCharset());
		if (text == null) {
			return null;
		}
		text = text.trim();
		if (text.startsWith("{") || text.startsWith("[")) {
			// nextValue reads only the first value, so anything after it is ignored: "{}x" gives
			// an empty JSONObject.
			Object value = new JSONTokener(text).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray) {
				return value;
			}
		}
		return text;
	}

	/**
	 * Null bytes give null, which parseResponse returns as its result. An unknown charset name
	 * falls back to the platform's default charset.
	 */
	protected String getResponseString(byte[] bytes, String charset) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	/**
	 * Subclasses override this to decode the body in another charset.
	 */
	protected String getCharset() {
		return "UTF-8";
	}

	/** Runs on the main thread. */
	protected void postRunnable(Runnable runnable) {
		sMainHandler.post(runnable);
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(int statusCode, Header[] headers, Object result) {
	}

	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
	}

	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public void setCacheTime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
