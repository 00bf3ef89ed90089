/*
 * A BaseHttpApi whose getClient reconfigures the shared client before each request based on the
 * active network. The proxy is always cleared first. On a mobile network, the system default proxy
 * is applied when both its host and port are set, and the timeouts are cut to 3000 ms. request
 * simply delegates to execute.
 */
package com.valsaro.base.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.valsaro.base.utils.AppContext;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ProxyHttpApi extends BaseHttpApi{
	/**
	 * In milliseconds. Once set on the shared client, it stays for later calls, because non-mobile
	 * calls reset only the proxy and not the timeouts.
	 */
	private static final int TIME_OUT = 3000;

	public ProxyHttpApi(DefaultHttpClient client, String userAgent) {
		super(client, userAgent);
	}

	@Override
	public HttpClient getClient() {

		// 判断网络类型和NetWorkType
		AppContext.getInstance();
		ConnectivityManager cm = (ConnectivityManager) AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null info means no active network; then only the proxy is cleared.
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Clearing first on every call keeps a proxy set during a mobile session from carrying
		// over to later calls on other networks.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);

		// Type 0 is ConnectivityManager.TYPE_MOBILE, as the inline note says.
		if (info != null && info.getType() == 0 /*ConnectivityManager.TYPE_MOBILE*/) {

			String proxy = Proxy.getDefaultHost();

			int port = Proxy.getDefaultPort();

			// 判断是否设置了代理
			if (proxy != null && port != -1) {
				HttpHost httpHost = new HttpHost(proxy, port);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						httpHost);

				// 这里是读取数据超时的时间设置
				client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
						TIME_OUT);
				// 这里是连接超时设置
				client.getParams().setIntParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, TIME_OUT);

			} else {
				// The proxy is already null from the reset above; this branch differs from the
				// other one only in not setting a proxy host.
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						null);

				// 这里是读取数据超时的时间设置
				client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
						TIME_OUT);
				// 这里是连接超时设置
				client.getParams().setIntParameter(
						HttpConnectionParams.CONNECTION_TIMEOUT, TIME_OUT);
			}

		}
		
		return client;
	}
	@Override
	public <T> T request(String url, final ApiRequest<T> request) {
		return execute(url, request);
	}

}
