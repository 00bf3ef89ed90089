/*
 * Payment execution response; its fields default to empty strings except respcode, reason, code
 * and message, which start null, and the SMS pay detail, which starts null.
 */
package org.velreren.android.corejar.model;

public class PayDoPayData {
	public String respcode;
	public String reason;
	
	public String payType = "";
	public String serviceCode = "";
	public String content = "";// 支付相关信息，根据不同的支付类型进行支付
    public String orderCode = "";//内部产生的订单号 
	public String code;
	public String message;
	
	public String sign = "";
	public String timeStamp = "";
	public String nonceNum = "";
	public String wpackage = "";
	public String partnerId = "";
	public String prepayId = "";
	
	
	public String order_code = "";
	public String redirectUrl = "";
	public PaySMPayData mSMPayData = null;
}
