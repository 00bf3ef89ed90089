/*
 * Builds one comma-separated record per event from a shared map of device values, and sends queued
 * records one by one on a background thread as HTTP GET requests. recordEvents adds a record to a
 * lock-free queue and calls tick, which starts a worker thread only when none is alive and the
 * queue is not empty. The worker peeks at the head and removes it only after a successful
 * response. Any failure, or an unready OpenUDID, ends the thread and leaves the head queued for
 * the next tick. setParams must be called before recordEvents, because params is read without a
 * null check.
 */
package cn.com.galvizo.mobile.tracking.api;

import OpenUDID.OpenUDID_manager;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class ConnectionQueue {
	private ConcurrentLinkedQueue<String> queue_ = new ConcurrentLinkedQueue<String>();
	private Thread thread_ = null;
	private String serverExposeURL_;
	private String serverClickURL_;
	private String appKey_;
	private Context context_;
	private Map<String, String> params;

	public void setAppKey(String appKey) {
		this.appKey_ = appKey;
	}

	public void setContext(Context context) {
		this.context_ = context;
	}

	public void setServerClickURL(String serverURL) {
		this.serverClickURL_ = serverURL;
	}

	public void updateLocation(Context context) {
		DeviceInfo.getLocation(context, true);
	}

	/**
	 * URL-encodes the value as UTF-8 so it cannot add stray commas. A null value gives "", and so
	 * would the encoding exception.
	 */
	private String nullToEmpty(String str) {
		String result = "";
		try {
			result = str == null ? "" : URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return result;
	}

	public void recordEvents(Event event) {
		// Each field gets a one-letter tag after a comma, and missing params give empty fields.
		// For example, key "k1" with only mac "a:b" set gives
		// "k1,l,na%3Ab,o,q,r,t<timestamp>,w,x,y".
		String data = event.key +
				",l" + nullToEmpty(params.get(Countly.TRACKING_LOCATION)) +
				",n" + nullToEmpty(params.get(Countly.TRACKING_MAC)) +
				",o" +nullToEmpty(params.get(Countly.TRACKING_OPENUDID))+
				",q" +nullToEmpty(params.get(Countly.TRACKING_OS_VERION)) +
				",r" +nullToEmpty(params.get(Countly.TRACKING_DEVICE)) +
				",t" +event.getTimestamp() +
				",w" +nullToEmpty(params.get(Countly.TRACKING_WIFI)) +
				",x" +nullToEmpty(params.get(Countly.TRACKING_KEY)) +
				",y" +nullToEmpty(params.get(Countly.TRACKING_NAME));
		queue_.offer(data);
		tick();
	}

	private void tick() {
		// Only one worker runs at a time. A live worker keeps looping until the queue is empty, so
		// it also picks up records added after it started.
		if ((thread_ != null) && (thread_.isAlive())) {
			return;
		}
		if (queue_.isEmpty()) {
			return;
		}
		thread_ = new Thread() {
			public void run() {
				while (true) {
					String connection = queue_.peek();
					if (connection == null) {
						return;
					}
					// An entry that holds the REPLACE_UDID marker waits for OpenUDID. The thread
					// exits and the entry stays at the head of the queue.
					int index = connection.indexOf("REPLACE_UDID");
					if (index != -1) {
						if (!OpenUDID.OpenUDID_manager.isInitialized()) {
							return;
						}
						connection = connection.replaceFirst("REPLACE_UDID",
								OpenUDID.OpenUDID_manager.getOpenUDID());
					}
					DefaultHttpClient httpClient = null;
					try {
						HttpParams httpParameters = new BasicHttpParams();
						// Both the connect timeout and the read timeout are 20 seconds.
						int timeoutConnection = 20000;
						HttpConnectionParams.setConnectionTimeout(
								httpParameters, timeoutConnection);
						int timeoutSocket = 20000;
						HttpConnectionParams.setSoTimeout(httpParameters,
								timeoutSocket);

						httpClient = new DefaultHttpClient(
								httpParameters);
						HttpGet method = new HttpGet(new URI(connection));
						HttpResponse response = httpClient.execute(method);
						InputStream instream = response.getEntity()
								.getContent();
						// drain the response body
						while (instream.read() != -1)
							;

						httpClient.getConnectionManager().shutdown();
						// The head is removed only after the whole body has been read. This keeps
						// records in order and drops none on failure.
						queue_.poll();
						continue;
					} catch (Exception e) {
						// The connection manager is shut down on failure too, but only when the
						// client was built before the exception.
						if (httpClient != null) {
							httpClient.getConnectionManager().shutdown();
						}
					}
					// stop on failure; the entry stays queued for the next tick
					return;
				}
			}
		};
		thread_.start();
	}

	public void setParams(Map<String, String> map) {
		this.params = map;
	}
}
