package org.velreren.basecore.engine.http;

import android.content.Context;

import org.velreren.basecore.utils.NetWorkTypeUtils;

/** The kind of access point the device's mobile data goes through. */
public class ApnCheckor {

	public enum ApnTag {
		CMWAP, UNIWAP, CTWAP, NET
	}

	/** The access point now in use: a carrier's WAP gateway, or NET for direct access (and Wi-Fi). */
	public static ApnTag getCurrentUsedAPNTag(Context context) {
		String apn = NetWorkTypeUtils.getNetWorkApnType(context);
		if (apn == null) {
			return ApnTag.NET;
		}
		if (apn.startsWith("cmwap")) {
			return ApnTag.CMWAP;
		}
		if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
			return ApnTag.UNIWAP;
		}
		if (apn.startsWith("ctwap")) {
			return ApnTag.CTWAP;
		}
		return ApnTag.NET;
	}
}
