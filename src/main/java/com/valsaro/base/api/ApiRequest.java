/*
 * Describes one HTTP call: its verb, path, string form parameters, file parameters, a Converter
 * that turns the response body into T, and a Validator that decides whether a parsed result is
 * accepted. Setters return this so calls can be chained. buildEntity turns the parameters into a
 * POST body. That body is multipart when any file parameter exists and a UTF-8 URL-encoded form
 * otherwise. toQueryString encodes the same string parameters for GET URLs.
 */
package com.valsaro.base.api;

import com.valsaro.base.validator.AcceptAllValidator;
import com.valsaro.base.validator.Validator;
import com.valsaro.base.converter.Converter;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * ApiRequest
 * 
 */
public class ApiRequest<T> {

	/**
	 * If false, no result counts as valid; otherwise the validator decides.
	 */
	public boolean shouldValidate = true;
	public Converter<T> parser;
	public Validator<T> validator;
	protected ConcurrentHashMap<String, String> params;
	protected ConcurrentHashMap<String, FilePart> fileParams;
	public HttpMethod method = HttpMethod.GET;
	public String path = "";

	public ApiRequest(Converter<T> parser) {
		this(parser, new AcceptAllValidator(), true);
	}

	/**
	 * The parser is always required, but the validator may be null when shouldValidate is false,
	 * because validate then never calls it.
	 */
	public ApiRequest(Converter<T> parser, Validator<T> validator, boolean shouldValidate) {
		if (parser == null) {
			throw new IllegalArgumentException("parser should not be null");
		} else if (shouldValidate && validator == null) {
			throw new IllegalArgumentException("validator should not be null");
		}
		this.parser = parser;
		this.validator = validator;
		this.shouldValidate = shouldValidate;
		this.params = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, FilePart>();
	}

	/**
	 * Pair order follows ConcurrentHashMap iteration, not the order in which addParam was called.
	 */
	private List<BasicNameValuePair> toNameValuePairs() {
		List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();
		for (Map.Entry<String, String> item : params.entrySet()) {
			nameValuePairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
		}
		return nameValuePairs;
	}

	public ApiRequest<T> setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public ApiRequest<T> setPath(String path){
		this.path = path;
		return this;
	}

	/**
	 * When any file parameter exists, only file parts go into the multipart body and the string
	 * params are not added to it.
	 */
	HttpEntity buildEntity() {
		HttpEntity result = null;

		if (!fileParams.isEmpty()) {
			FileUploadEntity multiPart = new FileUploadEntity();

			result = multiPart;
			// count ends as the 1-based position of the last part with a stream. For streams [A,
			// null, B], the positions are 1, 2, 3, so count is 3 and B, at index 2, gets isLast
			// because 2 == 3 - 1.
			int count = 0;
			int position = 0;
			for (FilePart part : fileParams.values()) {
				position++;
				if (part.stream != null) {
					count = position;
				}
			}
			int index = 0;
			for (Map.Entry<String, FilePart> item : fileParams.entrySet()) {
				FilePart filePart = item.getValue();
				// A stream-less part is skipped but still advances index, so index stays aligned
				// with the positions counted above.
				if (filePart.stream == null) {
					index++;
					continue;
				}
				boolean isLast = (index == count - 1);
				if (filePart.contentType != null) {
					multiPart.addPart(item.getKey(), filePart.getFileName(), filePart.stream,
							filePart.contentType, isLast);
				} else {
					multiPart.addPart(item.getKey(), filePart.getFileName(), filePart.stream,
							isLast);
				}
				index++;
			}
		} else {
			try {
				result = new UrlEncodedFormEntity(toNameValuePairs(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * A null key or value is dropped silently, since ConcurrentHashMap rejects nulls; a repeated
	 * key replaces the earlier value.
	 */
	public void addParam(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public boolean validate(T result) {
		// Short-circuit: with shouldValidate false this returns false without touching the
		// validator.
		return shouldValidate && validator.validate(result);
	}

	String toQueryString() {
		return URLEncodedUtils.format(toNameValuePairs(), "UTF-8");
	}
}
