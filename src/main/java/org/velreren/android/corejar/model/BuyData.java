/*
 * Plain holder for a purchase response with no initializers or methods, so its String fields start
 * null and its int fields start at 0.
 */
package org.velreren.android.corejar.model;

public class BuyData {

	/**
	 * 返回码
	 */
	public String code;
	
    public String serviceCode;
    public String name;
    public int type;
    public int price;
    public int originPrice;
    public String period;
    public String periodUnit;
	/**
	 * 购买页地址
	 */
	public String payUrl;
	/**
	 * 包ID
	 */
	public String pid;
}
