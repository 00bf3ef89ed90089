/*
 * Holds one share QoS report: t and bstp start with defaults that setT and setBstp can replace, rn
 * is fixed when the object is built, and the other private fields are set and read through plain
 * accessors. The annotation names the report and its request URL.
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

//分享qos日志
@MessageAnnotation(name = "share_qos", requestUrl = "http://msg.71.am/b", isEncode = true)
public class DeliverQosShareStatistics {
	public String t = "20";//（SHARE启动QOS上报）
	public String bstp = "30_shr";// 来源
	/**
	 * Built once per object from Math.random(), a double in [0, 1) turned into text such as
	 * "0.4172..."; being final it has no setter.
	 */
	public final String rn = "" + Math.random();

	private String shrtgt;//1微信，2微博，3朋友，4QQ朋友，5QQ空间，6邮件，7其他
	private String block;// block编号
	private String hu;//h5播放页的url
	private String ce;// 容器标识
	private String rseat;// 资源位
	private String shrtp;// 分享类型：1.分享链接，2.分享图片
	private String c1;//非H5
	private String s2;//非H5
	private String r;

	public String getBlock() {
		return block;
	}

	public String getC1() {
		return c1;
	}

	public String getCe() {
		return ce;
	}

	public String getHu() {
		return hu;
	}

	public String getR() {
		return r;
	}

	public String getRseat() {
		return rseat;
	}

	public String getS2() {
		return s2;
	}

	public String getShrtgt() {
		return shrtgt;
	}

	public String getShrtp() {
		return shrtp;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public void setBstp(String bstp) {
		this.bstp = bstp;
	}

	public void setC1(String c1) {
		this.c1 = c1;
	}

	public void setCe(String ce) {
		this.ce = ce;
	}

	public void setHu(String hu) {
		this.hu = hu;
	}

	public void setR(String r) {
		this.r = r;
	}

	public void setRseat(String rseat) {
		this.rseat = rseat;
	}

	public void setS2(String s2) {
		this.s2 = s2;
	}

	public void setShrtgt(String shrtgt) {
		this.shrtgt = shrtgt;
	}

	public void setShrtp(String shrtp) {
		this.shrtp = shrtp;
	}

	public void setT(String t) {
		this.t = t;
	}
}
