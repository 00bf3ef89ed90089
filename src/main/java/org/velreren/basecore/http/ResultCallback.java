package org.velreren.basecore.http;

/**
 * 请求结果的回调接口，用于获取返回的结果，实现此接口以处理返回的数据
 * */
public abstract class ResultCallback{
	/**
	 * 返回成功后的解析对象
	 *@param s.1 状态码
	 *@param s.2 解析结果 为RequestConfig设置的JsonParser的值
	 *@see CacheTimeListener
	 * */
    public abstract  void onSuccess(int statusCode, Object s);
    /**
     * 请求结束后的耗时回调
     *@param s.1 请求耗时
     *@param s.2 解析耗时
     * */
    public void onTiming(long s, long e){}
    /**
     * 请求失败的回调
     *@param s.1 失败的错误码
     *@param s.2 错误的详细信息
     */
    public abstract void onFailure(int s,Object s2);
}
