/*
 * Sends one HTTP GET or POST and reports the result through the empty doSuccess and doFailed
 * hooks, which subclasses override. process calls doInBackground on the calling thread. That
 * method skips the request when the network status is OFF, and otherwise calls doGet for REQ_GET
 * and doPost for any other type. doPost sends the first constructor argument as a form field named
 * kdb. Each request builds its own client with 20-second connect and read timeouts.
 */
package org.velreren.android.corejar.pingback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;

public class QiYuPingBackTask {

	/**
	 * Used as both the connect and the socket read timeout, in milliseconds: 20 * 1000 = 20000.
	 */
	private static final int TIMEOUT = 20 * 1000;
	private static final int RETRY_TIME = 3;
	public static final int REQ_GET = 1;
	public static final int REQ_POST = 2;

	private String mRequestUrl;
	private int mRequestType;
	private Object[] paramsObjects;

	/**
	 * The varargs are stored as given and are read only by doPost, through getNameValue; GET
	 * requests ignore them.
	 */
	public QiYuPingBackTask(String url, int requestType,
			Object... paramsObjects) {
		mRequestType = requestType;
		mRequestUrl = url;
		this.paramsObjects = paramsObjects;
	}

	private void doPost() {
		HttpPost request = null;
		try {
			request = new HttpPost(mRequestUrl);
			List<? extends NameValuePair> pairs = getNameValue(paramsObjects);
			// With no constructor arguments the pair list is null, which still produces an empty
			// UTF-8 form body rather than no entity.
			request.setEntity(new UrlEncodedFormEntity(
					pairs != null ? pairs : new ArrayList<NameValuePair>(), "UTF-8"));
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(request);
			// Only 200 counts as success here, while doGet also accepts 204.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				doSuccess();
			} else {
				doFailed();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			doFailed();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			doFailed();
		} catch (IOException e) {
			e.printStackTrace();
			doFailed();
		} finally {
			if (request != null) {
				// Aborting in finally releases the connection on every path, because the response
				// body is never read.
				request.abort();
			}
		}

	}

	private void doGet() {
		HttpGet request = null;
		try {
			request = new HttpGet(mRequestUrl);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					|| response.getStatusLine().getStatusCode() == HttpStatus.SC_NO_CONTENT) {
				doSuccess();
			} else {
				doFailed();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			doFailed();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			doFailed();
		} catch (IOException e) {
			e.printStackTrace();
			doFailed();
		} finally {
			if (request != null) {
				request.abort();
			}
		}
	}

	public void doSuccess() {
	}

	public void doFailed() {
	}

	private boolean checkNetWork() {
		NetWorkTypeUtils.NetworkStatus mNetworkStatus = NetWorkTypeUtils
				.getNetworkStatus(QYVedioLib.s_globalContext);
		// Only the OFF status blocks the request; any other status lets it go ahead.
		if (mNetworkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
			return false;
		}
		return true;
	}

	public void cancel() {

	}

	public void clearAll() {
	}

	protected void doInBackground() {
		if (checkNetWork()) {
			// Any value other than REQ_GET, including an unknown one, falls through to POST.
			if (mRequestType == REQ_GET) {
				doGet();
			} else {
				doPost();
			}
		}
	}

	/**
	 * Returns null for a null or empty array; otherwise returns a one-item list whose kdb value is
	 * parameters[0], which must be a String or null, and later items are ignored.
	 */
	protected List<? extends NameValuePair> getNameValue(Object... parameters) {
		List<BasicNameValuePair> pairs = null;
		if (!StringUtils.isEmptyArray(parameters)) {
			pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("kdb", (String) parameters[0]));

		}
		return pairs;
	}

	/**
	 * Runs the whole request synchronously, so the caller blocks until the response arrives or a
	 * timeout fires.
	 */
	public void process() {
		doInBackground();
	}

}
