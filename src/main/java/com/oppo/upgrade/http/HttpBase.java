/*
 * Shared network setup for the upgrade HTTP code. The static openConnection builds an
 * HttpURLConnection that goes through a cmwap carrier gateway, the system default proxy or a
 * direct route. createHttpClient builds a pooled Apache client with HTTP and HTTPS schemes and
 * puts this instance's CredentialsInterceptor first.
 */
package com.oppo.upgrade.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.oppo.upgrade.util.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpBase {

	/**
	 * One RetryHandler is shared by all instances; it has no fields, so sharing it across threads
	 * is sound.
	 */
	protected static HttpRequestRetryHandler retryHandler = new RetryHandler();
	/**
	 * Created per instance and bound to this object; createHttpClient installs it on each client
	 * it builds.
	 */
	protected HttpRequestInterceptor interceptor = new CredentialsInterceptor(this);
	protected Context context = null;

	public static HttpURLConnection openConnection(Context context, String urlString) throws IOException {
		HttpURLConnection ret = null ;
		// The raw string is encoded by CommonUtils.urlEncode before parsing. A malformed result
		// throws MalformedURLException, which is an IOException.
		URL url = new URL(CommonUtils.urlEncode(urlString));

		boolean isCmwap = false;
		if (context != null) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// Only an active, available non-Wi-Fi network is inspected. With a null context or no
			// network, the direct path is taken.
			if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) {
				isCmwap = "cmwap".equals(info.getExtraInfo());
			}
		}

		/* cmwap: go through the carrier gateway and name the real host in X-Online-Host */
		if(isCmwap){
			// For a URL with host h, port 8080 and path /a?b, the gateway URL keeps /a?b and
			// X-Online-Host becomes h:8080. A port of -1 means none was given, so only the host is
			// sent.
			String host = "http://" + "10.0.0.172" + url.getFile() ;
			String online_host = url.getHost() ;
			int port_number = url.getPort() ;
			if (port_number != -1) {
				online_host = online_host + ":" + port_number ;
			}
			
			URL gatewayUrl = new URL(host);
			HttpURLConnection conn = (HttpURLConnection)gatewayUrl.openConnection();
			conn.setRequestProperty("X-Online-Host", online_host);
			ret = conn ;
		} else {
			boolean useProxy = false;
			if (context != null) {
				NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				if (info != null && info.isAvailable() && info.getType() != ConnectivityManager.TYPE_WIFI) {
					String extraInfo = info.getExtraInfo();
					// The system proxy is used on non-Wi-Fi networks except uniwap and 3gwap,
					// which connect directly.
					useProxy = !"uniwap".equals(extraInfo) && !"3gwap".equals(extraInfo);
				}
			}
			if (useProxy) {
				String proxyHost = android.net.Proxy.getDefaultHost();
				int proxyPort = android.net.Proxy.getDefaultPort();
				HttpURLConnection conn = null;
				// With no default proxy host, conn stays null and the fallback below opens a
				// direct connection.
				if (!TextUtils.isEmpty(proxyHost)) {
					conn = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
				}
				ret = conn ;
			}
		}
		
		// Covers each route that produced no connection: no context, Wi-Fi, uniwap or 3gwap, or no
		// system proxy.
		if (ret == null) {
			ret = (HttpURLConnection) url.openConnection();
		}
		return ret ;
	}
	
	public HttpBase(Context ctx) {
		this.context = ctx ;
	}

	public final DefaultHttpClient createHttpClient() {

		HttpParams params = new BasicHttpParams();

		// Caps the pool at 10 connections across all routes.
		ConnManagerParams.setMaxTotalConnections(params, 10);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Create and initialize scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Create an HttpClient with the ThreadSafeClientConnManager.
		// This connection manager must be used if more than one thread will
		// be using the HttpClient.
		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		DefaultHttpClient httpClient = new DefaultHttpClient(cm, params);
		// Index 0 runs this interceptor before the built-in ones, so the auth scheme is set before
		// the Authorization header is written.
		httpClient.addRequestInterceptor(interceptor, 0);
		return httpClient;
	}

}
