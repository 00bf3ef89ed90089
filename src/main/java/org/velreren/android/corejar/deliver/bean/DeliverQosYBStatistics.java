/*
 * Holds one yb_qos report: success and fail each set ct, issuc ("1" or "0"), the time tm as
 * decimal text and cnt "1".
 */
package org.velreren.android.corejar.deliver.bean;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

/**
 * 易播监控
 *
 */
@MessageAnnotation(name = "yb_qos", requestUrl = "http://msg.71.am/yb", isEncode = true)
public class DeliverQosYBStatistics{
	public String ct;
	public String issuc;
	public String tm;
	public String cnt;
	public void fail(long tm3) {
		ct = "15021742_cfgrst";
		issuc = "0";
		tm = String.valueOf(tm3);
		cnt = "1";
	}

	/**
	 * Only changes ct, so issuc, tm and cnt keep the values from the last success or fail call.
	 */
	public void setNext() {
		ct = "15021742_nxt";
	}

	public void success(long tm3) {
		ct = "15021742_cfgrst";
		issuc = "1";
		tm = String.valueOf(tm3);
		cnt = "1";
	}
}
