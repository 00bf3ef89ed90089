package org.velreren.android.corejar.utils;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The corejar face of {@link org.velreren.basecore.utils.NetWorkTypeUtils}: the same answers, with
 * the network kind as its nested {@link NetworkStatus}, the form corejar's callers name.
 */
public class NetWorkTypeUtils {

	public enum NetworkStatus {
		OFF,
		WIFI,
		MOBILE_2G,
		MOBILE_3G,
		MOBILE_4G,
		OTHER
	}

	public static String getNetWorkType(Context context) {
		return org.velreren.basecore.utils.NetWorkTypeUtils.getNetWorkType(context);
	}

	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		return org.velreren.basecore.utils.NetWorkTypeUtils.getAvailableNetWorkInfo(context);
	}

	public static String getNetWorkApnType(Context context) {
		return org.velreren.basecore.utils.NetWorkTypeUtils.getNetWorkApnType(context);
	}

	public static NetworkStatus getNetworkStatus(Context context) {
		return NetworkStatus.valueOf(org.velreren.basecore.utils.NetWorkTypeUtils.getNetworkStatus(context).name());
	}

	public static NetworkStatus getNetworkStatusFor4G(Context context) {
		return NetworkStatus.valueOf(org.velreren.basecore.utils.NetWorkTypeUtils.getNetworkStatusFor4G(context).name());
	}
}
