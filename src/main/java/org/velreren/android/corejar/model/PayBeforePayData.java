/*
 * Pre-payment response holding status fields, service code and type, available pay types, and
 * order detail objects that stay null until set.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class PayBeforePayData {
	public String respcode;
	public String reason;
	
	public String serviceCode = "";
	public String type = "";//点播、团购、包月
	public ArrayList<PayType> payTypes = null;
	public PayTKOrderInforData mPayTKOrderInforData = null;
	public PayVIPOrderInforData mPayVIPOrderInforData = null;
	public PayOnlineRetailerInfoData mPayOnlineRetailerInfoData = null;
}
