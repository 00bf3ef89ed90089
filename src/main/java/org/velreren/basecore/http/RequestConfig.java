/*
 * Holds the settings for one request: URL, parameters, headers, parser, cache, retry and timeout
 * values, built through create and chained setters. Package-private fields and final getters
 * expose them to the request code. TimedCacheHandler copies retries, cache time, cache key and
 * context into its handler, and it reads cacheEnabled and parser when parsing.
 */
package org.velreren.basecore.http;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 请求配置类，用户提交请求
 * */
public class RequestConfig {
	private String url = "";
	private RequestParams params = new RequestParams();
	private Hashtable<String, String> headers = new Hashtable<String, String>();
	/**
	 * Read together with parser in TimedCacheHandler.parseResponse; the handler's own cache switch
	 * is instead set from cacheTime > 0.
	 */
	boolean cacheEnabled = true; // 默认开启本地缓存
	JsonParser<?> parser = null;
	private long cacheTime = 0; // 缓存时间默认为0
	private String cacheKey;
	Context context = null; // 用于缓存数据的上下文，如果需要缓存时必须设置上下文，否则缓存无法使用
	private int maxRetries = 1; // 默认重试一次
	// 连接超时
	int connectTimeout = 5000;
	// 读取/返回超时
	int readTimeout = 5000;
	
	protected int initialDelay = 1;
	protected int maxDelay = 3000;
	int retryCount;
	
	private RequestConfig(String s) {
		// TextUtils.isEmpty treats null and "" alike, so both leave url as "".
		if (!TextUtils.isEmpty(s)) {
			url = s;
		}
	}
	/**
	 * 创建一个默认的请求体
	 *@param s.1 请求的网络路径
	 *@return RequestConfig类型的请求体实例对象
	 * */
	public static RequestConfig create(String s) {
		return new RequestConfig(s);
	}

	final int getMaxRetries() {
		return maxRetries;
	}

	final long getCacheTime() {
		return cacheTime;
	}

	final String getCacheKey() {
		return cacheKey;
	}

	final String getUrl() {
		return url;
	}

	final RequestParams getParams() {
		// Copies url into params on every call so the returned params always carry the current
		// URL.
		params.setUrl(url);
		return params;
	}
	/**
	 * 获取请求的上下文
	 *@return Context 类型的上下文
	 * */
	public Context getContext() {
		return context;
	}
	
	/**
	 * 添加请求的参数，key-value键值对
	 *@param s.1 key，为空时不添加
	 *@param s.2 value，为空时不添加
	 *@return 返回请求体本身，方便链式操作
	 * */
	public RequestConfig addParam(String key, String value) {
		// Null or empty keys or values are silently dropped rather than stored, and this is still
		// returned for chaining.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
		return this;
	}
	/**
	 * 设置返回JSON对象的解析器
	 * @param s.1 解析器
	 * @return	 返回用于链式调用的实例本身
	 * @see  JsonParser
	 * 
	 * */
	public RequestConfig setParser(JsonParser<?> parser) {
		this.parser = parser;
		return this;
	}
	/**
	 * 设置请求的重试次数，默认为1次
	 * @param s 需要重试的次数
	 * 
	 * */
	public void setMaxRetries(int s) {
		maxRetries = s;
	}
	/**
	 * 设置超时时间
	 * @param s.1 连接超时的时间
	 * @param s.2 读取超时的时间，包含返回时间
	 * 
	 * */
	public void setTimeouts(int timeoutConnection, int timeoutSocket) {
		connectTimeout = timeoutConnection;
		readTimeout = timeoutSocket;
	}
	/**
	 * 配置重试的参数和策略
	 * @param s.1 初始的延时时间
	 * @param s.2 最大的延迟时间
	 * */
	public void setRetryPolicy(int initialDelay, int maxDelay, int backoffMultiplier) {
		this.initialDelay = initialDelay;
		this.maxDelay = maxDelay;
		retryCount = backoffMultiplier;
	}

	public void setCacheConfig(long cacheTime, Context context, String cacheKey) {
		this.cacheTime = cacheTime;
		this.cacheKey = cacheKey;
		// Goes through setContext, so a null context here also clears one set earlier.
		setContext(context);
	}
	/**
	 * 设置本地缓存的上下文环境
	 * @param s.1 上下文环境，用于获取本地的存储空间
	 * */
	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置请求的header,key-value的值对
	 * @param s Hashtable对象，用key-value的请求头信息
	 * 
	 * */
	public void setHeaders(Hashtable<String, String> headers) {
		// Keeps the caller's table itself, so later edits to it show up in getHeaderArray; null is
		// accepted and yields no headers.
		this.headers = headers;
	}
	
	/**
	 * 设置本地缓存是否开启
	 * @param s.1 布尔值，true表示启用，false表示禁用
	 * 
	 * */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}
	
	public Header[] getHeaderArray() {
		Header[] basicHeaderArray = null;
		// Returns null, not an empty array, when headers are null or empty.
		if (headers != null && !headers.isEmpty()) {
			// 将header放入集合当中，可以看到是LinkedList
			List<Header> headerList = new LinkedList<Header>();

			Iterator<String> iter = headers.keySet().iterator();
			String k = null, v = null;

			// 遍历集合，封装成BasicHeader对象
			while (iter.hasNext()) {
				k = iter.next();
				v = headers.get(k);
				headerList.add(new BasicHeader(k, v));
			}

			// 转成一个数组返回
			basicHeaderArray = new BasicHeader[headerList.size()];
			headerList.toArray(basicHeaderArray);
		}
		return basicHeaderArray;
	}
}
