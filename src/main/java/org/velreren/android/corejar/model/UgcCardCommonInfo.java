/*
 * Holds a list of string-keyed maps with untyped values; it is null until assigned.
 */
package org.velreren.android.corejar.model;

import java.util.List;
import java.util.Map;

public class UgcCardCommonInfo {
	
	public List<Map<String, Object>> albumIdList;

}
