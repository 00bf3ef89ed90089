package org.velreren.basecore.engine.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends the request an {@link HttpRequestBean} describes and keeps its answer open for streaming.
 * {@link #request()} gives 0 when an answer came, else an error code; {@link #release()} closes it.
 */
public class HttpRequestAdapter {
	/** No address was given. */
	public static final int ERROR_NO_URL = -1;
	/** The connection or the exchange failed. */
	public static final int ERROR_IO = -2;

	private final HttpRequestBean bean;
	private HttpClient client;
	private HttpResponse response;

	public HttpRequestAdapter(HttpRequestBean bean) {
		this.bean = bean;
	}

	public int request() {
		if (bean == null || bean.getRequestUrl() == null || bean.getRequestUrl().length() == 0) {
			return ERROR_NO_URL;
		}
		try {
			HttpRequestBase request = "POST".equalsIgnoreCase(bean.getMethod()) ? new HttpPost(bean.getRequestUrl())
					: new HttpGet(bean.getRequestUrl());
			for (Header header : bean.getHeaders()) {
				request.addHeader(header);
			}
			// The client API that Android itself carries, so the platform's own Apache classes serve it.
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, bean.getConnectionTimeout());
			HttpConnectionParams.setSoTimeout(params, bean.getSocketTimeout());
			// A carrier's WAP access point is reached only through its gateway proxy.
			if (ApnCheckor.ApnTag.CMWAP == bean.getApnTag() || ApnCheckor.ApnTag.UNIWAP == bean.getApnTag()) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.172", 80));
			} else if (ApnCheckor.ApnTag.CTWAP == bean.getApnTag()) {
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.200", 80));
			}
			client = new DefaultHttpClient(params);
			response = client.execute(request);
			return 0;
		} catch (Exception e) {
			release();
			return ERROR_IO;
		}
	}

	public HttpResponse getHttpResponse() {
		return response;
	}

	/** The answer's body stream; null without an answer or when it can't be read. */
	public Object getResponseData() {
		HttpEntity entity = response == null ? null : response.getEntity();
		try {
			return entity == null ? null : entity.getContent();
		} catch (IOException e) {
			return null;
		}
	}

	public void release() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
