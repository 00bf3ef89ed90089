/*
 * Holds one offline-download QoS report as public string fields: t and ct start with fixed values,
 * callers fill in the rest, and the annotation names the report and its request URL.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

//下载信息qos日志
@MessageAnnotation(name = "龙源-下载QOS", requestUrl = "http://msg.71.am/b", isEncode = true)
public class DeliverDownloadStatistics {
	public String t = "11";
	public String qpvid;
	public String qpid;
	public String cubev;
	public String ra; //资源类型
	public String ct = "150204_offln";//离线下载
	public String stat;// 任务结果回报，0表示成功；1表示失败
	public String filesz;//下载的文件大小
	public String svrip;//服务器IP
	public String tm1;//连接的建立时间
	public String dlerr;//错误码
	public String segidx;//文件编号
	public String dltype;//下载类型：0：http,1:p2p
	public String dlerrdesc;//错误码描述文字
}
