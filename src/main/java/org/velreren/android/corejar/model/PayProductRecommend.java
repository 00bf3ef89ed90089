/*
 * Recommended pay products with month options and pay pictures, both null until set.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class PayProductRecommend {
	public String respcode;
	public String reason;
	public ArrayList<SelectMonthe> selectMonthes = null;
	public ArrayList<SelectMonthe> payPictures = null;
	
	public String s_ec = "";
	public String s_sm = "";
	
	/**
	 * Returns an empty string rather than any field values.
	 */
	@Override
	public String toString() {
		return "";
	}

}
