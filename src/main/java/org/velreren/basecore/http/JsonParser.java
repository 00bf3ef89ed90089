package org.velreren.basecore.http;

import org.json.JSONObject;

/**
 * JSON解析器，用于解析返回的JSON对象
 * */
public interface JsonParser<T> {
	/**
	 * 对JSON数据进行解析
	 *@param s.1 JSON对象数据
	 * */
	T parse(JSONObject json);
}
