/*
 * Every field, amount included, is a public String left null until filled.
 */
package org.velreren.android.corejar.model;

/**
 * 领取vip接口，返回数据包装类
 */
public class PresentVipResponse {
	public String	pid;
	public String	deadline;
	public String	code;
	public String	msg;
	public String	amount;
}
