/*
 * Contract for turning a raw string result into a typed value; parsing may throw JSONException.
 */
package com.valsaro.base.converter;

import org.json.JSONException;

/**
 * 结果转换器
 * 
 */

public interface Converter<T> {

	public T convert(String s) throws JSONException;
}
