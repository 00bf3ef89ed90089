/*
 * Shared mutable static settings: app ids and extra info, a cache that starts null, and the zodiac
 * and package maps built when the class loads.
 */
package org.velreren.android.corejar.common;

import java.util.HashMap;
import java.util.Map;

/** 通用配置 */
public class CommonConfig {
	public static String wxAppId = "YOUR_WX_APP_ID";
	public static String yxAppId="YOUR_YX_APP_ID";
	public static String extraInfo = "";
	
	/**
	 * Starts null, so readers must check it before use.
	 */
	public static HashMap<String, String> cachedMap = null;

	public static Map<String, String> zodiacNames = new ZodiacNameMap();
	public static Map<String, String> blockedPackages = new AppPackageMap();

	public static String brandName = "qiyi";
}
