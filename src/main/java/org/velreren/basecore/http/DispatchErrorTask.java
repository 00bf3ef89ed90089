/*
 * Reports a JSONException raised by ParseResponseTask through the handler's JSONObject onFailure
 * overload, reusing that task's status code and headers with a null body.
 */
package org.velreren.basecore.http;

import org.json.JSONException;
import org.json.JSONObject;

class DispatchErrorTask implements Runnable {
	final ParseResponseTask task;
	final  JSONException error;
	
	DispatchErrorTask(ParseResponseTask task,JSONException e){
		this.task = task;
		error = e;
	}
	@Override
	public void run() {
		task.handler.onFailure(task.statusCode, task.headers, error, (JSONObject) null);
	}

}
