/*
 * One selectable payment option with price, names, promotion and auto-renew settings; toString
 * logs the fields in debug mode and returns Object's default text.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.debug.AppLog;

public class PayType {
	private final static String TAG = "PayType";
	public int sort = 0;
	public int price = 0; //现价
	public String description = "";
	public String name = ""; //商品名称
	public String promotion = "";
	public String payType = "";
	public String recommend = "";
	public String payAutoRenew = "";
	public String autoRenew = "";
	
	//灰度特殊属性
	public String autoRenewTip = "";//文案
	public boolean isUserAutoRenewChecked = false;
	
	public String toString() {
		// Each field is logged in its own AppLog.log call, unlike PayTKOrderInforData's single
		// block, and autoRenew, autoRenewTip and isUserAutoRenewChecked are not included.
		if( AppLog.isDebug())
		{
        	AppLog.log( TAG, "PayType start\n" );
        	AppLog.log( TAG, "PayType sort:" + sort + " \n" );
        	AppLog.log( TAG, "PayType price:" + price + " \n" );
        	AppLog.log( TAG, "PayType description:" + description + " \n" );
        	AppLog.log( TAG, "PayType name:" + name + " \n" );
        	AppLog.log( TAG, "PayType promotion:" + promotion + " \n" );
        	AppLog.log( TAG, "PayType payType:" + payType + " \n" );
        	AppLog.log( TAG, "PayType recommend:" + recommend + " \n" );
        	AppLog.log( TAG, "PayType payAutoRenew:" + payAutoRenew + " \n" );
        	AppLog.log( TAG, "PayType end\n" );
		}
        // The returned text is the same whether or not debug logging ran.
        return super.toString();
	}
}
