/*
 * Delivers a result parsed by ParseResponseTask back to its handler, always through an onFailure
 * overload chosen by the result's runtime type and carrying the task's stored throwable.
 */
package org.velreren.basecore.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DispatchParsedTask implements Runnable {
	final ParseResponseTask task;
	final  Object result;
	
	DispatchParsedTask(ParseResponseTask task,Object result){
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		if (result instanceof JSONObject) {
			task.handler.onFailure(task.statusCode, task.headers, task.throwable,
					(JSONObject) result);
		} else if (result instanceof JSONArray) {
			task.handler.onFailure(task.statusCode, task.headers, task.throwable,
					(JSONArray) result);
		} else if (result instanceof String) {
			task.handler.onFailure(task.statusCode, task.headers, (String) result,
					task.throwable);
		} else {
			// Any other type, including null, becomes a JSONException naming the class; for
			// example, an Integer result reports "Unexpected response type java.lang.Integer".
			task.handler.onFailure(task.statusCode, task.headers, new JSONException(
					"Unexpected response type " + (result == null ? "null" : result.getClass().getName())),
					(JSONObject) null);
		}
	}

}
