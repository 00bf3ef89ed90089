/*
 * Sends one pingback request. process checks the network and, unless its status is OFF, sends
 * either a GET to the URL or a form-encoded POST whose single field kdb carries the first
 * constructor argument. Each request uses a new client with 20-second connect and read timeouts.
 * Status 200 calls doSuccess and other outcomes may call doFailed; both hooks are empty here so
 * subclasses can override them. All network work runs on the thread that calls process.
 */
package org.teldetix.video.controller.kdb;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

/**
 * <pre>
 * 请求检测有网没有网的处理类 doGet() doPost() doSuccess() doFailed() 
 * </pre>
 */
public class PingBackTask {

	public static final int REQ_GET = 1;
	public static final int REQ_POST = 2;
	private static final int RETRY_TIME = 3;
	/**
	 * 网络请求超时时间,20s
	 */
	private static final int TIMEOUT = 20000;

	/* request 类型 Post 和Get */
	private int mRequestType;
	/* post 参数 */
	private Object[] paramsObjects;
	/* 请求 Url */
	private String mRequestUrl;

	/**
	 * Any request_type other than REQ_GET is sent as a POST. The objects are kept only to build
	 * that POST body.
	 */
	public PingBackTask(String url, int request_type, Object... objects) {
		this.mRequestType = request_type;
		this.mRequestUrl = url;
		this.paramsObjects = objects;
	}

	private void doPost() {

		HttpPost mPost = null;
		try {
			System.gc();
			mPost = new HttpPost(this.mRequestUrl);
			// Only objects[0] is used, and it is cast to String, so a first argument of another
			// type throws ClassCastException before any request is made.
			HttpEntity mEntity = new UrlEncodedFormEntity(getNameValue(this.paramsObjects), "UTF-8");
			mPost.setEntity(mEntity);
			/* add for timeout */
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, PingBackTask.TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, PingBackTask.TIMEOUT);
			HttpClient mHttpClient = new DefaultHttpClient(httpParameters);

			HttpResponse mResponse = mHttpClient.execute(mPost);
			// Only an exact 200 counts as success; for example, a 204 response calls doFailed.
			if (mResponse.getStatusLine().getStatusCode() == 200) {
				doSuccess();
			} else {
				doFailed();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Only reached for IOExceptions other than the two caught above. Those two are
			// subclasses of IOException and only print, without calling doFailed. A connect or
			// read timeout ends up here.
			doFailed();
		} finally {
			if (mPost != null) {
				// Runs whatever the outcome, discarding the request and its unread response.
				mPost.abort();
			}
		}
	}

	private void doGet() {

		HttpGet mGet = null;
		try {
			// A GET sends no body, so paramsObjects is ignored on this path.
			mGet = new HttpGet(this.mRequestUrl);
			/* add for timeout */
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, PingBackTask.TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, PingBackTask.TIMEOUT);
			HttpClient mHttpClient = new DefaultHttpClient(httpParameters);

			HttpResponse mResponse = mHttpClient.execute(mGet);
			if (mResponse.getStatusLine().getStatusCode() == 200) {
				doSuccess();
			} else {
				doFailed();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			doFailed();
		} finally {
			if (mGet != null) {
				mGet.abort();
			}
		}
	}

	/**
	 * Called only when the status is 200. Subclasses override this to react to a delivered
	 * pingback.
	 */
	public void doSuccess() {
		/* do success */
	}

	public void doFailed() {
		/* do failed */
	}

	private boolean checkNetWork() {
		NetWorkTypeUtils.NetworkStatus mNetworkStatus = NetWorkTypeUtils.getNetworkStatus(QYVedioLib.s_globalContext);
		// Only OFF blocks sending; any other status is treated as connected.
		if (mNetworkStatus == NetWorkTypeUtils.NetworkStatus.OFF) {
			return false;
		} else {
			return true;
		}
	}

	public void cancel() {

	}

	public void clearAll() {

	}

	protected void doInBackground() {
		// With the network off, nothing is sent and neither doSuccess nor doFailed is called.
		if (checkNetWork()) {
			if (mRequestType == REQ_GET) {
				doGet();
			} else {
				doPost();
			}
		}
	}

	/**
	 * 
	 * @return the "kdb" pair built from the first param, or null when there
	 *         are no params
	 */
	protected List<? extends NameValuePair> getNameValue(Object... objects) {
		// Arguments after the first are dropped. For example, ("a", "b") yields the single pair
		// kdb=a.
		if (StringUtils.isEmptyArray(objects)) {
			return null;
		}
		List<BasicNameValuePair> mArrayList = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair mBasicNameValuePair = null;
		mBasicNameValuePair = new BasicNameValuePair("kdb",(String) objects[0]);
		mArrayList.add(mBasicNameValuePair);
		return mArrayList;
	}

	public void process() {
		doInBackground();
	}

}
