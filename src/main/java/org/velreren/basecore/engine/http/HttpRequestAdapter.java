package org.velreren.basecore.engine.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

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
	private CloseableHttpClient client;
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
			client = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom()
					.setConnectTimeout(bean.getConnectionTimeout()).setSocketTimeout(bean.getSocketTimeout()).build())
					.build();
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

	/** The answer's body as a stream, or null. */
	public Object getResponseData() throws IOException {
		HttpEntity entity = response == null ? null : response.getEntity();
		return entity == null ? null : (InputStream) entity.getContent();
	}

	public void release() {
		if (client != null) {
			try {
				client.close();
			} catch (IOException e) {
				// closing only
			}
			client = null;
		}
	}
}
