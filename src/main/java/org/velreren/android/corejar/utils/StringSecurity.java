package org.velreren.android.corejar.utils;

import android.content.Context;

import java.util.Hashtable;

/** The identifying headers that the SDK's data requests carry (Utility's security header, plus the client key). */
public class StringSecurity {

	public static Hashtable<String, String> getSignedHeader(Context context, String key) {
		Hashtable<String, String> header = new Hashtable<String, String>(Utility.getSecurityHeaderInfor(context));
		if (key != null) {
			header.put("key", key);
		}
		return header;
	}

	/** The same headers; {@code type} and {@code extra} are added when given. */
	public static Hashtable<String, String> getSignedHeader(Context context, String key, int type, String extra) {
		Hashtable<String, String> header = getSignedHeader(context, key);
		if (type != 0) {
			header.put("type", String.valueOf(type));
		}
		if (extra != null && extra.length() > 0) {
			header.put("extra", extra);
		}
		return header;
	}
}
