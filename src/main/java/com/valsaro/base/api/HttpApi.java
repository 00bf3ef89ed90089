/*
 * Contract for HTTP access: request runs a call end to end, while the other methods expose client,
 * building and sending steps.
 */
package com.valsaro.base.api;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpApi {
	public <T> T request(final String url, final ApiRequest<T> request);
    HttpClient getClient();
    HttpResponse executeRequest(HttpRequestBase method);

    HttpRequestBase createRequest(String url, ApiRequest<?> request); 

}
