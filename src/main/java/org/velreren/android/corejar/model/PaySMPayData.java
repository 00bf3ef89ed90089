/*
 * SMS payment parameters that share many field names with PayFunctionResult and add an order code
 * and a url; all are strings defaulting to empty.
 */
package org.velreren.android.corejar.model;

public class PaySMPayData {
	
	public String subnum = ""; //相关参数用于短信支付拉起
	public String orderCode = "";//订单号
	public String type = "";
	public String companyname = "";
	public String url = "";
	public String unsubcode = "";
	public String price = "";
	public String subcode = "";
	public String pname = "";
	public String unsubnum = "";
	public String payType = "";
	public String originprice = "";
	public String mobile = "";
}
