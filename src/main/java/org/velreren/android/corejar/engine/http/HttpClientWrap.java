package org.velreren.android.corejar.engine.http;

import android.content.Context;

/** The corejar name of {@link org.velreren.basecore.engine.http.HttpClientWrap}. */
public class HttpClientWrap extends org.velreren.basecore.engine.http.HttpClientWrap {
	public HttpClientWrap(Context context) {
		super(context);
	}
}
