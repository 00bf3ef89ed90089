package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Response;
import org.velreren.android.corejar.syncRequest.SyncRequestManager;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * Base of the "Iface" HTTP requests. A task gives its request code, its URL built from the
 * caller's parameters and the parser of the answer; {@link #todo} sends the request off the main
 * thread (GET, or POST of {@link #getNameValue} when {@link #isGet()} is false, with the headers of
 * {@link #getRequestHeader()}) and hands the answer's text to the callback's
 * onPostExecuteCallBack, whose code then calls {@link #paras} on it. A failed request (no
 * network, an HTTP error status, no URL) reaches onNetWorkException with an error code.
 */
public abstract class BaseIfaceDataTask implements IDataTask {
	protected static final String TAG = "BaseIfaceDataTask";
	private static final int TIMEOUT = 15 * 1000;
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private Hashtable<String, String> mRequestHeader;

	protected abstract int getMethod();

	protected abstract String getUrl(Context context, Object... params);

	public abstract Object paras(Context context, Object obj);

	protected boolean isGet() {
		return true;
	}

	protected List<? extends NameValuePair> getNameValue(Context context, Object... params) {
		return null;
	}

	protected Hashtable<String, String> getRequestHeader() {
		return mRequestHeader;
	}

	public void setRequestHeader(Hashtable<String, String> header) {
		mRequestHeader = header;
	}

	/** Whether a loading mark shows while the request runs; none by default. */
	protected boolean ifLoadMarkor() {
		return false;
	}

	/**
	 * Sends the request in the background. The answer reaches the callback on the calling thread's
	 * looper (the main thread when the caller has none); then the request key is released.
	 */
	public void todo(final Context context, final String notifyRequestKey,
			final IDataTask.AbsOnAnyTimeCallBack callBack, final Object... params) {
		Looper looper = Looper.myLooper();
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		if (callBack != null) {
			callBack.onPreExecuteCallBack();
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Object result = request(context, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							if (result == null || result instanceof Integer) {
								callBack.onNetWorkException(result);
							} else {
								callBack.onPostExecuteCallBack(result);
							}
						}
						if (notifyRequestKey != null) {
							QYVideoLib.mSyncRequestManager.notifyRequestStatusChanged(notifyRequestKey,
									SyncRequestManager.R_STATUS.DONE);
						}
					}
				});
			}
		});
	}

	/**
	 * Sends the request on the calling thread: the answer's text, or an Integer error code
	 * (the HTTP status, or Response.RESPONSE_NETWORK_ERROR).
	 */
	public Object request(Context context, Object... params) {
		String url = getUrl(context, params);
		if (StringUtils.isEmpty(url)) {
			return Integer.valueOf(Response.RESPONSE_NOMAl_ERROR);
		}
		HttpURLConnection conn = null;
		try {
			DebugLog.log(TAG, getClass().getSimpleName(), url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			Hashtable<String, String> header = getRequestHeader();
			if (header != null) {
				for (Map.Entry<String, String> e : header.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (!isGet()) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder body = new StringBuilder();
				List<? extends NameValuePair> pairs = getNameValue(context, params);
				if (pairs != null) {
					for (NameValuePair pair : pairs) {
						if (body.length() > 0) {
							body.append('&');
						}
						body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
								.append(URLEncoder.encode(StringUtils.maskNull(pair.getValue()), "UTF-8"));
					}
				}
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				return Integer.valueOf(status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			DebugLog.log(TAG, getClass().getSimpleName(), e);
			return Integer.valueOf(Response.RESPONSE_NETWORK_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The device id that the requests send. */
	protected String getDID() {
		return StringUtils.encoding(Utility.getIMEI(QYVideoLib.s_globalContext));
	}

	protected String readString(JSONObject obj, String key) {
		return readString(obj, key, "");
	}

	/** The given default when obj is null or the key is absent. */
	protected String readString(JSONObject obj, String key, String value) {
		if (obj != null && !StringUtils.isEmpty(key) && obj.has(key)) {
			value = StringUtils.maskNull(obj.optString(key, value));
		}
		return value;
	}

	protected int readInt(JSONObject obj, String key) {
		return readInt(obj, key, 0);
	}

	protected int readInt(JSONObject obj, String key, int value) {
		if (obj != null && !StringUtils.isEmpty(key) && obj.has(key)) {
			value = obj.optInt(key, value);
		}
		return value;
	}

	/** The default also when the value is not a number. */
	protected int readIntForceDefaultValue(JSONObject obj, String key, int value) {
		return readInt(obj, key, value);
	}

	protected JSONObject readObj(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}

	protected JSONObject readObj(JSONArray arr, int index) {
		return arr == null ? null : arr.optJSONObject(index);
	}

	protected JSONArray readArr(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONArray(key);
	}
}
