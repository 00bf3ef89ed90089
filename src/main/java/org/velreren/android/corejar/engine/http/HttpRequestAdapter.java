package org.velreren.android.corejar.engine.http;

/** The corejar name of {@link org.velreren.basecore.engine.http.HttpRequestAdapter}. */
public class HttpRequestAdapter extends org.velreren.basecore.engine.http.HttpRequestAdapter {
	public HttpRequestAdapter(HttpRequestBean bean) {
		super(bean);
	}
}
