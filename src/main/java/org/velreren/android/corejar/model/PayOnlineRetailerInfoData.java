/*
 * Product details for an online retailer order; amounts and prices default to 0 and text fields to
 * empty strings, so no field starts null.
 */
package org.velreren.android.corejar.model;

public class PayOnlineRetailerInfoData {
	public int postFee = 0;
	public int amount = 0;
	public String unit = ""; 
	public String platform = "";
	public int price = 0; //现价
	public String name = ""; //商品名称
	public String promotion = "";
	public int originPrice = 0; //原价
	public String period = "";
	public String serviceCode = "";
	public String pid = "";
	public String pic = ""; //图片
	public String type = "";
	public String productDesc = ""; //描述

}
