package org.velreren.basecore.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request's address and its query parameters, in the order they were put. */
public class RequestParams {
	private String url = "";
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void setUrl(String url) {
		this.url = url == null ? "" : url;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	/** The address with the parameters URL-encoded onto its query. */
	public String getUrlWithQuery() {
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			try {
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
