/*
 * Holds one request's settings, with defaults of GET, no headers, 10000 ms for connecting and for
 * reading, and the NET access point. HttpRequestAdapter reads them when it builds and sends its
 * request.
 */
package org.velreren.basecore.engine.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/** What one HTTP request asks for: address, method, headers, time limits and access point. */
public class HttpRequestBean {
	private String requestUrl;
	private String method = "GET";
	/**
	 * getHeaders returns this same list and entries are only ever added. Calling addHeader twice
	 * with one name therefore sends both headers.
	 */
	private final List<Header> headers = new ArrayList<Header>();
	private int connectionTimeout = 10000;
	private int socketTimeout = 10000;
	private ApnCheckor.ApnTag apnTag = ApnCheckor.ApnTag.NET;

	public String getRequestUrl() { return requestUrl; }
	public void setRequestUrl(String requestUrl) { this.requestUrl = requestUrl; }
	public String getMethod() { return method; }
	/**
	 * HttpRequestAdapter sends POST for any letter case of "post" and GET for every other value,
	 * null included.
	 */
	public void setMethod(String method) { this.method = method; }
	public List<Header> getHeaders() { return headers; }
	public void addHeader(String name, String value) { headers.add(new BasicHeader(name, value)); }
	public int getConnectionTimeout() { return connectionTimeout; }
	public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
	public int getSocketTimeout() { return socketTimeout; }
	public void setSocketTimeout(int socketTimeout) { this.socketTimeout = socketTimeout; }
	public ApnCheckor.ApnTag getApnTag() { return apnTag; }
	public void setApnTag(ApnCheckor.ApnTag apnTag) { this.apnTag = apnTag; }
}
