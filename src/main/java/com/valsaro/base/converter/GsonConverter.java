/*
 * Parses a string into the stored class with a new Gson instance per call, and returns null for
 * null input.
 */
package com.valsaro.base.converter;

import com.google.gson.Gson;

/**
 * 使用 Gson 将结果解析为指定类型的转换器
 * 
 */

public class GsonConverter<T> implements Converter<T> {

	/**
	 * The class is raw, so the cast to T is unchecked.
	 */
	private Class type;

	public GsonConverter(Class type) {
		this.type = type;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T convert(String s) {
		return s == null ? null : (T) new Gson().fromJson(s, type);
	}
}
