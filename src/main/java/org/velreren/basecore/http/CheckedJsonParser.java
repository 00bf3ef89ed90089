/*
 * A JsonParser that adds isSuccess, which TimedCacheHandler checks before caching; the default
 * false means nothing is cached unless a subclass overrides it.
 */
package org.velreren.basecore.http;

/**
 * 带状态判断的JSON解析器,需要对返回的数据状态做出判断的请实现此解析
 * */
public abstract class CheckedJsonParser<T> implements JsonParser<T> {

	/**
	 * 标识当前数据是否成功，成功时才写入缓存
	 * @return 成功时返回true，失败时返回false
	 * */
	protected boolean isSuccess(){		
		return false;		
	}
	
}
