package com.valsaro.base.converter;

/**
 * 结果转换器
 * 
 */

public interface Converter<T> {

	public T convert(String s);
}
