/*
 * Sends HTTP requests through one lazily built, shared Apache HttpClient and reports only a
 * status, reading and discarding any body. requestStatusCode is the public entry point: it always
 * sends a GET, and a start offset becomes a Range header. executeRequest builds the header list,
 * sends the request, drains 200/206 bodies and maps each outcome to an int. getHttpClient builds
 * the client once under the class lock from the parameters and scheme registry made by the two
 * factory methods.
 */
package com.valsaro.base.utils;

import com.valsaro.base.log.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil {

	/**
	 * Created on first use by getHttpClient and then reused for every request.
	 */
	private static HttpClient httpClient = null;

	public static int requestStatusCode(final String url, int rangeStart,
			boolean withKeepAlive) {
		// Always a GET with no extra headers. Returns 0 after a 200/206 body is fully read, the
		// status code for any other response, or -1 on any exception.
		return executeRequest(true, url, rangeStart, null, withKeepAlive);
	}

	/*
	 * return 0 when the body was read, the status code for responses other
	 * than 200/206, -1 on error
	 */
	private static int executeRequest(boolean isGet, final String url,
			int rangeStart, final NameValuePair[] headers,
			boolean withKeepAlive) {
		int ret = 0;

		long startTime = System.currentTimeMillis();

		final List<NameValuePair> nVPairList = new ArrayList<NameValuePair>();

		// Only positive offsets add a header; 0 requests the whole resource. Example: rangeStart
		// 500 sends "Range: bytes=500-".
		if (rangeStart > 0) {
			nVPairList.add(new BasicNameValuePair("Range", "bytes=" + rangeStart + "-"));
		}
		if (null != headers) {
			for (final NameValuePair nVPair : headers) {
				nVPairList.add(nVPair);
			}
		}

		final String normalUrl = normalizeUrl(url);
		LogManager.d("HttpUtil", "execute, uri:" + normalUrl);
		InputStream is = null;

		try {
			// The entity is built from the same pairs that are sent as headers, and only the POST
			// branch attaches it as a form body.
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nVPairList);
			HttpUriRequest httpUriRequest = null;
			if (isGet) {
				httpUriRequest = new HttpGet(normalUrl);
			} else {
				httpUriRequest = new HttpPost(normalUrl);
				((HttpPost) httpUriRequest).setEntity(urlEncodedFormEntity);
			}

			// setHeader replaces any earlier Connection value, but a Connection pair in headers
			// would still be added after it by the loop below.
			if (withKeepAlive) {
				httpUriRequest.setHeader("Connection", "Keep-Alive");
			}
			// Every pair, including the Range one, goes out as a request header for both GET and
			// POST.
			for (final NameValuePair nVPair : nVPairList) {
				httpUriRequest.addHeader(nVPair.getName(), nVPair.getValue());
			}

			HttpResponse response = getHttpClient().execute(httpUriRequest);
			int resCode = response.getStatusLine().getStatusCode();
			LogManager.d("HttpUtil", "resCode:" + resCode + ", ok:"
					+ HttpStatus.SC_OK + ", pc:" + HttpStatus.SC_PARTIAL_CONTENT);
			if (resCode == HttpStatus.SC_OK
					|| resCode == HttpStatus.SC_PARTIAL_CONTENT) {
				is = response.getEntity().getContent();

				// Reads and discards the body in 1 KB chunks. ret stays 0, so success means the
				// body was received in full; its content is not checked.
				final byte[] buffer = new byte[1024];
				while (is.read(buffer, 0, buffer.length) != -1) {
				}
			} else {
				if (null != response.getEntity()) {
					// Consuming the entity on other statuses frees the connection for the pool,
					// which holds at most two.
					response.getEntity().consumeContent();
				}
				// Returns directly from here, so the elapsed time below is logged only for the 0
				// and -1 outcomes.
				return resCode;
			}
		} catch (ConnectTimeoutException e) {
			LogManager.e("HttpUtil", e.toString());
			ret = -1;
		} catch (UnsupportedEncodingException e) {
			LogManager.e("HttpUtil", e.toString());
			ret = -1;
		} catch (ClientProtocolException e) {
			LogManager.e("HttpUtil", e.toString());
			ret = -1;
		} catch (IOException e) {
			LogManager.e("HttpUtil", e.toString());
			ret = -1;
		} catch (Exception e) {
			// Any other exception, such as one thrown when the URL cannot be parsed, also ends as
			// -1.
			LogManager.e("HttpUtil", e.toString());
			ret = -1;
		} finally {
			// The stream is non-null only after a 200/206 response, so only that path closes it
			// here.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					LogManager.d("HttpUtil", e.toString());
				}
			}
		}

		long elapsed = System.currentTimeMillis() - startTime;
		LogManager.d("HttpUtil", "execute elapsed " + elapsed + " ms");
		return ret;
	}

	/**
	 * Returns the given URL unchanged; executeRequest passes every URL through it before building
	 * the request.
	 */
	public static String normalizeUrl(final String url) {
		return url;
	}

	private static HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
		// Waits at most 4 s for a free pooled connection. With only two connections in total, a
		// third concurrent request waits here and fails with -1 if none frees up.
		ConnManagerParams.setTimeout(params, 4000);
		ConnManagerParams.setMaxTotalConnections(params, 2);
		// Connect and socket reads each time out after 8 s; the resulting exceptions are caught in
		// executeRequest and become -1.
		HttpConnectionParams.setConnectionTimeout(params, 8000);
		HttpConnectionParams.setSoTimeout(params, 8000);
		return params;
	}

	private static SchemeRegistry createSchemeRegistry() {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		return registry;
	}

	/**
	 * Synchronized so that concurrent first calls build only one client.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (null == httpClient) {
			HttpParams params = createHttpParams();

			// Create and initialize scheme registry
			SchemeRegistry schemeRegistry = createSchemeRegistry();

			// Create an HttpClient with the ThreadSafeClientConnManager.
			// This connection manager must be used if more than one thread will
			// be using the HttpClient.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
		}
		return httpClient;
	}
}
