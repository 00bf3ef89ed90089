/*
 * Pay product with a type, recommend text and month options, which stay null until set.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class PayProduct {
	public int payType;
	public String recommend;
	public ArrayList<SelectMonthe> selectMonthes = null;
}
