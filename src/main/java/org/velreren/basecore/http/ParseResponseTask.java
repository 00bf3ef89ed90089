/*
 * Captures a response's body, status, headers and throwable, and when run parses the body with the
 * handler. It then passes either the result or the JSONException to handler.postRunnable as a
 * dispatch task. Other exceptions from parsing propagate out of run.
 */
package org.velreren.basecore.http;

import org.apache.http.Header;
import org.json.JSONException;

class ParseResponseTask implements Runnable{

	final Throwable throwable;
	final byte[] bytes;
	final int statusCode;
	final Header[] headers;
	final AsyncResponseHandler handler;
	ParseResponseTask(AsyncResponseHandler handler, byte[] responseBody, int statusCode, Header[] headers,
			Throwable error) {
		this.handler = handler;
		bytes = responseBody;
		this.statusCode = statusCode;
		this.headers = headers;
		throwable = error;
	}

	@Override
	public void run() {
		try {
			Object result = handler.parseResponse(bytes,false,-1L);
			handler.postRunnable(new DispatchParsedTask(this,result));
		} catch (JSONException e) {
			handler.postRunnable(new DispatchErrorTask(this,e));
		}

	}
	
}
