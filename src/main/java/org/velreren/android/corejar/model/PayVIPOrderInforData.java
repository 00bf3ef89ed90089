/*
 * VIP order product details; ints default to 0 and strings to empty, with the same fields as
 * PayOnlineRetailerInfoData except postFee.
 */
package org.velreren.android.corejar.model;

public class PayVIPOrderInforData {
	public int amount = 0;
	public String unit = ""; 
	public String platform = "";
	public int price = 0; //现价
	public String name = ""; //商品名称
	public String promotion = "";
	public int originPrice = 0; //原价
	public String type = "";
	public String period = "";
	public String serviceCode = "";
	public String pid = "";
	public String pic = ""; //图片
	public String productDesc = ""; //描述

}
