/*
 * Runs a Converter on a string and turns a JSONException into a DataException that carries the raw
 * input; other exceptions from the converter pass through unchanged.
 */
package com.valsaro.base.utils;

import com.valsaro.base.api.exception.DataException;
import com.valsaro.base.converter.Converter;
import com.valsaro.base.log.LogManager;

import org.json.JSONException;

public class JsonParser {

	public static <T> T parse(final Converter<T> t, final String data) {
		try {
			return t.convert(data);
		} catch (final JSONException e) {
			LogManager.e("Parser", e.getMessage());
			e.printStackTrace();
			throw new DataException("error parse JSON content:" + data);
		}
	}

}
