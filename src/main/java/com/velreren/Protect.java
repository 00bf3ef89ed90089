/*
 * Loads the native "protect" library when the class is first used, and offers two static methods
 * that pass their arguments to native functions and return the string those functions produce.
 */
package com.velreren;

public class Protect {

	static {
		System.loadLibrary("protect");
	}

	private static native String getContentJNI(Object context, int level,
			String sId, String cId);
	
	private static native String getContentJNI2(Object context, String pageType, String eventType,
			String id, String eId);

	public static String getContentByIndex(Object context, int level, String sId, String cId) {
        return getContentJNI(context, level, sId, cId);
    }

	public static String getContentByKeys(Object context, String pageType, String eventType, String id, String eId) {
        return getContentJNI2(context, pageType, eventType, id, eId);
    }
}
