package org.velreren.basecore.engine.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One short HTTP exchange whose whole answer a handler reads: the wrap* methods give 0 when an
 * answer came (its status and data are then kept), else an error code.
 */
public class HttpClientWrap {
	private static final int TIMEOUT = 15000;

	private final HttpClient client;
	private HttpResponse response;
	private Object responseData;

	public HttpClientWrap(Context context) {
		// The client API that Android itself carries, so the platform's own Apache classes serve it.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		client = new DefaultHttpClient(params);
	}

	public int wrapHttpGet(String url, ResponseHandler<?> handler) {
		return execute(new HttpGet(url), handler);
	}

	public int wrapHttpPost(String url, HttpEntity entity, ResponseHandler<?> handler) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post, handler);
	}

	private int execute(HttpUriRequest request, ResponseHandler<?> handler) {
		try {
			response = client.execute(request);
			responseData = handler == null ? null : handler.handleResponse(response);
			return 0;
		} catch (Exception e) {
			return HttpRequestAdapter.ERROR_IO;
		}
	}

	public HttpResponse getHttpResponse() {
		return response;
	}

	/** What the handler read from the answer. */
	public Object getResponseData() {
		return responseData;
	}

	public void release() {
		client.getConnectionManager().shutdown();
	}
}
