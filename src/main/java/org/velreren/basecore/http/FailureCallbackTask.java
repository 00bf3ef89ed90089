/*
 * Reports a JSONException to a handler with status 0, null headers and a null JSONObject body,
 * without any originating response.
 */
package org.velreren.basecore.http;

import org.json.JSONException;
import org.json.JSONObject;

class FailureCallbackTask implements Runnable {
	final JSONException error;
	final AsyncResponseHandler handler;
	
	FailureCallbackTask(AsyncResponseHandler handler,JSONException e){
	    this.handler = handler;
		error = e;
	}
	@Override
	public void run() {
		handler.onFailure(0, null, error, (JSONObject) null);
	}
	
	

}
