/*
 * Static helpers for reading the app version name, producing an MD5 hex string and checking a
 * string for emptiness or a "null" spelling, plus a lazily created singleton that reports a
 * channel name. The singleton's deviceType starts as GPAD, so getChannelName returns
 * padChannelName unless deviceType is set to GPHONE.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 管理各种渠道的代码逻辑
 * */
public class ChannelUtils {
	
	private static ChannelUtils instance = null;
	private static String phoneChannelName = "GPHONE";
	private static String padChannelName = "GPAD";
	private DeviceType deviceType = DeviceType.GPAD;
	
	private ChannelUtils(){}
	
	public static String getAppVersionName(Context context) {
		// Starts empty so that a NameNotFoundException, which is only logged, still yields ""
		// rather than null.
		String versionName = "";
		try {
			if (context == null) {
				return "";
			}
			PackageManager pm = context.getPackageManager();
			PackageInfo pi;
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public static String md5(String str) {

		// The input is kept as the fallback, so any exception, such as a null str failing at
		// getBytes, returns the input unchanged instead of a hash.
		String sign = str;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			byte[] bytes = str.getBytes("UTF-8");
			md5.update(bytes);
			bytes = md5.digest();
			StringBuilder sign2 = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {

				// Single-digit hex values get a leading "0" so each byte adds exactly two
				// characters: byte 0x0A gives "a", written as "0a", and the 16-byte digest becomes
				// 32 characters.
				if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
					sign2.append("0").append(
							Integer.toHexString(0xFF & bytes[i]));
				} else {
					sign2.append(Integer.toHexString(0xFF & bytes[i]));
				}

			}
			sign = sign2.toString();
		} catch (Exception e) {
		}

		return sign;
	}
	
	/**
	 * Synchronized so that threads calling this for the first time at once still share one
	 * instance.
	 */
	public synchronized static ChannelUtils getInstance(){
		if(instance != null){
			return instance;
		}
		instance = new ChannelUtils();
		return instance;
	}
	
	public String getChannelName(){
		return (deviceType == deviceType.GPHONE) ? phoneChannelName : padChannelName;
	}
	
	/**
	 * 判断字符串是否有效，非空，或者不等于null的字符串都是有效字符串
	 */
	public static boolean isInvalidString(String info){
		// Returns true only for null, "" or any casing of "null": "nUlL" is invalid, while "abc"
		// and "nulls" are valid.
		return !((info != null && info.length() > 4)||(info != null && !"".equals(info) && !"NULL".equals(info.toUpperCase())));
	}
}
