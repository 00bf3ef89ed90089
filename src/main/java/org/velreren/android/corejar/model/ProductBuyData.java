/*
 * A public reply holder; pays stays null until a caller assigns a list.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class ProductBuyData {
	public  ArrayList<PayProduct> pays = null;
	public String respcode;//返回code
	public String reason;   //返回描述
	

}
