/*
 * Sends statistics payloads over HTTP and returns the server's reply as a UTF-8 string. A POST
 * gzips the text and sends it to the host URL that URLProvider maps from an ID, while a GET
 * fetches a full URL as given. Both build a fresh client with createHttpClient, read the body with
 * getResponseBody, and shut that client's connection manager down in finally, so no client
 * outlives a call. Every failure, whether empty input, a null response or entity, an unreadable
 * body or an exception, ends in null rather than a thrown error.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.provider.URLProvider;
import com.oppo.statistics.util.GzipUtil;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.NetInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpCreateHelper {
	private static final String CHAR_SET = "UTF-8";
	private static final String REQUEST_CONTENT_ENCODING = "gzip";
	private static final String REQUEST_CONTENT_TYPE = "text/json; charset=" + CHAR_SET;

	private static final int IO_BUFFER_SIZE = 1024;

	/**
	 * Returns null before any network work when the ID maps to no URL or the payload is empty. The
	 * gzip Content-Encoding together with the text/json type tells the server to decompress the
	 * body before reading it as UTF-8 JSON.
	 */
	public static String executeHttpPost(Context context, int urlID, String info) {
		LogUtil.d("NearMeStatistics", "excuteHttpPost start.");

		String url = URLProvider.getHostUrl(urlID);
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(info)) {
			return null;
		}
		DefaultHttpClient httpClient = HttpCreateHelper.createHttpClient(context);
		String strResponse = null;

		LogUtil.i("NearMeStatistics", "Url: " + url);
		LogUtil.i("NearMeStatistics", "send: " + info);

		HttpPost httpPost = new HttpPost(url);
		try {
			// gzip compress
			byte[] compress = GzipUtil.compress(info);
			ByteArrayEntity bae = new ByteArrayEntity(compress);
			bae.setContentEncoding(REQUEST_CONTENT_ENCODING);
			bae.setContentType(REQUEST_CONTENT_TYPE);
			httpPost.setEntity(bae);

			// Post Content
			HttpResponse response = httpClient.execute(httpPost);
			if (null == response) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (null == entity) {
				return null;
			}
			byte[] respBuf = HttpCreateHelper.getResponseBody(entity);
			if (null == respBuf) {
				return null;
			}
			strResponse = new String(respBuf, CHAR_SET);
			LogUtil.i("NearMeStatistics", "response is " + strResponse);

			return strResponse;
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// This log line and the final null are reached only after an exception, because every
		// non-exceptional path returns inside the try.
		LogUtil.d("NearMeStatistics", "executeHttpPost finish.");

		return null;
	}

	/**
	 * Follows the same flow as executeHttpPost without compression: the URL is used as given
	 * rather than looked up by ID, and any failure yields null.
	 */
	public static String executeHttpGet(Context context, String urlGet) {
		LogUtil.d("NearMeStatistics", "executeHttpGet start.");
		LogUtil.i("NearMeStatistics", "executeHttpGet url is " + urlGet);

		if (TextUtils.isEmpty(urlGet)) {
			return null;
		}

		DefaultHttpClient httpClient = HttpCreateHelper.createHttpClient(context);
		String strResponse = null;

		try {
			HttpGet httpGet = new HttpGet(urlGet);
			HttpResponse response = httpClient.execute(httpGet);
			if (null == response) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (null == entity) {
				return null;
			}
			byte[] respBuf = HttpCreateHelper.getResponseBody(entity);
			if (null == respBuf) {
				return null;
			}
			strResponse = new String(respBuf, CHAR_SET);
			LogUtil.i("NearMeStatistics", "response is " + strResponse);

			return strResponse;
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		LogUtil.d("NearMeStatistics", "executeHttpGet finish.");

		return null;
	}

	/**
	 * Copies the entity stream into memory in 1024-byte chunks until read returns -1. Returns null
	 * if opening or reading the stream fails. Closing a ByteArrayOutputStream has no effect, so
	 * toByteArray after the finally block still yields the collected bytes.
	 */
	public static byte[] getResponseBody(HttpEntity entity) {
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			byte[] sbuf = new byte[IO_BUFFER_SIZE];
			out = new ByteArrayOutputStream();
			in = entity.getContent();
			while (true) {
				int count = in.read(sbuf);
				if (count == -1) {
					break;
				}
				out.write(sbuf, 0, count);
				out.flush();
			}
		} catch (Exception e) {
			LogUtil.e("NearMeStatistics", e);
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				LogUtil.e("NearMeStatistics", e);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Registers only the http scheme on port 80, so https URLs have no registered scheme. Uses
	 * HTTP/1.1 without Expect: 100-continue, so the body is sent at once instead of waiting for a
	 * server go-ahead, and sets 50-second connect and read timeouts.
	 */
	public static DefaultHttpClient createHttpClient(Context context) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		schemeRegistry.register(new Scheme("http", sf, 80));

		HttpParams params = new BasicHttpParams();
		// WAP networks go through the carrier proxy
		if (NetInfoUtil.isWapNet(context)) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter("http.route.default-proxy", proxy);
		}
		// HttpProtocolParams
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, CHAR_SET);
		HttpProtocolParams.setUseExpectContinue(params, false);

		HttpConnectionParams.setConnectionTimeout(params, 50 * 1000);
		HttpConnectionParams.setSoTimeout(params, 50 * 1000);

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
		return httpClient;
	}
}
