/*
 * Sorts the device's active connection into string codes, APN names or NetworkStatus tiers, using
 * ConnectivityManager and TelephonyManager. getAvailableNetWorkInfo is the shared gate: it returns
 * the active network only when that network reports itself available, and getNetWorkType,
 * getNetworkStatus and getNetworkStatusFor4G treat its null as no network. Mobile tiers come from
 * the telephony network type. EDGE, GPRS and CDMA count as 2G, and every other type falls to 3G,
 * except LTE, which the 4G variant reports as 4G.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.velreren.basecore.logging.DebugLog;

public class NetWorkTypeUtils {
    /**
     * Used as a case label so that this telephony type reports code 12.
     */
    public static final int NETWORK_TYPE_HSPAP = 15;
	/**
	 * get the net work type by context
	 * 
	 * @param context
	 * @return "1"=WIFI,"2"=GPRS,"3"=EDGE,"4"=UMTS,"5"=HSDPA,"6"=HSUPA,"7"=HSPA,"8"=CDMA,
	 *         "9"=EVDO_0,"10"=EVDO_A,"11"=1xRTT,"12"=HSPAP,"14"=LTE,"-1"=other mobile,
	 *         ""=no available network
	 */
	public static String getNetWorkType(Context context) {
		String result = "";
		// A null context gives the empty string, the same result as no available network.
		if (context == null) {
			return result;
		}

		NetworkInfo info = getAvailableNetWorkInfo(context);
		if (info != null) {
			int type = info.getType();
			if (type == ConnectivityManager.TYPE_WIFI) {
				result = "1";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					result = "2";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					result = "3";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					result = "4";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					result = "5";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					result = "6";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					result = "7";
					break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					result = "8";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					result = "9";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					result = "10";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					result = "11";
					break;
				case NETWORK_TYPE_HSPAP:
					result = "12";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					result = "14";
					break;
				// The codes skip 13, and any unlisted telephony type, unknown included, maps to
				// -1.
				default:
					result = "-1";
					break;
				}
			}
		}
		return result;
	}

	/**
	 * get the available net work info by context,it may be return null, so you
	 * should check the the return NetworkInfo
	 * 
	 * @param context
	 * @return
	 */
	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		try{
			// Any exception, such as one from a null context, is swallowed and treated as no
			// network.
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			// A network that exists but is not available is also reported as null.
			if (info != null && info.isAvailable()) {
				return info;
			}
		}catch(Exception ex){
		}
		return null;
	}

	
	/**
	 * 判断手机连接到网络的方式
	 * @param context
	 * @return "wifi", the lower-case APN name of a mobile network, or null
	 */
	public static String getNetWorkApnType(Context context) {
		String typeName = null;
		if (context == null) {
			return typeName;
		}
		try {
			ConnectivityManager result = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkinfo = result.getActiveNetworkInfo();

			// A null active network throws here, is caught and returns null; if the extra info is
			// null, the lower-cased type name, such as mobile, is returned instead of an APN.
			typeName = networkinfo.getTypeName().toLowerCase();
			if (!"wifi".equalsIgnoreCase(typeName)) {
				typeName = networkinfo.getExtraInfo().toLowerCase();
			} else {
				typeName = "wifi";
			}
			DebugLog.log("devuser","NetWorkTypeUtils typeName="+typeName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeName;
	}

	/**
	 * 判断是否是电信/移动/联通的wap网络
	 * @param context
	 * @return
	 */
	public static boolean isWapApnType(Context context){
		// Only the lower-cased APN name 3gwap is matched; every other name, null included, returns
		// false.
		String apn = getNetWorkApnType(context);
		if("3gwap".equals(apn)){
			return true;
		}
		return false;
	}

	/**
	 * Unlike getNetWorkType, every network that is not wifi goes through the telephony type, and
	 * LTE falls into the default, counting as 3G; a null context is caught in
	 * getAvailableNetWorkInfo and gives OFF.
	 */
	public static NetworkStatus getNetworkStatus(Context context) {
		NetworkInfo info = getAvailableNetWorkInfo(context);
		if (info == null) {
			return NetworkStatus.OFF;
		}

		if (ConnectivityManager.TYPE_WIFI == info.getType()) {
			return NetworkStatus.WIFI;
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return NetworkStatus.MOBILE_2G;

				default:
					return NetworkStatus.MOBILE_3G;
			}
		}
	}

	/**
	 * Same as getNetworkStatus except that LTE returns MOBILE_4G; HSPAP and any other unlisted
	 * type stay MOBILE_3G.
	 */
	public static NetworkStatus getNetworkStatusFor4G(Context context) {
		NetworkInfo info = getAvailableNetWorkInfo(context);
		if (info == null) {
			return NetworkStatus.OFF;
		}

		if (ConnectivityManager.TYPE_WIFI == info.getType()) {
			return NetworkStatus.WIFI;
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return NetworkStatus.MOBILE_2G;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return NetworkStatus.MOBILE_4G;
				default:
					return NetworkStatus.MOBILE_3G;
			}
		}
	}

	/**
	 * Judges only the telephony type without checking for an active network, so the answer ignores
	 * wifi or being offline; context must be non-null because nothing here catches the failure.
	 */
	public static boolean isThirdGeneration(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return false;
			default:
				return true;
		}
	}
}
