/*
 * Callback a parsed result implements to be told the timestamp of its cached data.
 */
package org.velreren.basecore.http;

/**
 *	缓存时间接口，解析结果实现此接口可获取数据的缓存时间
 * */
public interface CacheTimeListener {
	void onCacheTime(long time);
}
