/*
 * Holds one purchase-info response: status code and message, coupon-related strings and a list of
 * BuyData entries, all public and set directly by callers.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class BuyInfo {

	// 请求响应信息
	public String code;
	public String msg;

	public String supportVodCoupon;
	public String couponType;
	public String vodCouponCount;
	public String leftCoupon;
	public String useUrl;

	// 购买类型信息列表
	public ArrayList<BuyData> mBuyDataList;

	@Override
	public String toString() {
		// Prints every field except mBuyDataList, so list contents never appear in this text.
		return "BuyInfo{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", supportVodCoupon='"
				+ supportVodCoupon + '\'' + ", couponType='" + couponType + '\'' + ", vodCouponCount='"
				+ vodCouponCount + '\'' + ", leftCoupon='" + leftCoupon + '\'' + ", useUrl='" + useUrl + '\'' + '}';
	}
}
