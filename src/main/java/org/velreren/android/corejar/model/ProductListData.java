/*
 * Public fields filled by callers; productRecommends starts as null, not as an empty list.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * 获取商品列表接口返回数据类
 */
public class ProductListData {
	public  ArrayList<ProductRecommend> productRecommends = null;
	public String respcode;//返回code
	public String reason;   //返回描述

	@Override
	public String toString() {
		// A null list prints as null; otherwise ArrayList.toString renders each element through
		// its own toString.
		return "ProductListData [reason=" + reason + ", respcode=" + respcode
				+ ", productRecommends=" + productRecommends + "]";
	}
	
}
