/*
 * Public fields for one purchasable option, with int prices and counts and string ids and labels.
 * Nothing is validated.
 */
package org.velreren.android.corejar.model;

public class SelectMonthe {

	public String url;
	public int amount;
	public int price;
	public int unit;
	public String pid;
	public int sort;
	public String recommend;
	public String serviceCode;
	public String payType;
	public String promotion;
	public int originPrice;
	
	
}
