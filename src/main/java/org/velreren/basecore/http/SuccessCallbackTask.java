/*
 * Delivers a result through the handler's Object onSuccess with status 0 and null headers.
 */
package org.velreren.basecore.http;

class SuccessCallbackTask implements Runnable{

	final Object result;
	final AsyncResponseHandler handler;
	
	SuccessCallbackTask(AsyncResponseHandler handler,Object result){
	  this.handler = handler;
	  this.result = result;
	}
	@Override
	public void run() {
		handler.onSuccess(0, null, result);
	}

}
