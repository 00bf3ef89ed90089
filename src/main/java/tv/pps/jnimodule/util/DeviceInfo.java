/*
 * Static helpers that read identity details from Android services: the app's version name, the
 * Wi-Fi MAC address, and a device identifier built from a chain of fallbacks. When a lookup comes
 * back empty, a random string or a random ID saved in shared preferences is used instead.
 */
package tv.pps.jnimodule.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

public class DeviceInfo {
	/**
	 * Builds a string of length characters, each picked from the 62 digits and ASCII letters, so a
	 * length of zero or less gives an empty string; context is not used.
	 */
	public static String randomString(int length, Context context){
		String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";      
        StringBuffer sb = new StringBuffer();   
        Random rand = new Random();
        int base_len = base.length();
        for (int i = 0; i < length; i++){   
            sb.append(base.charAt(rand.nextInt(base_len)));   
        }
        return sb.toString();
	}
	
	/**
	 * Returns the calling package's versionName, or UNKNOWN when the package manager cannot find
	 * the package.
	 */
	public static String getVersionName(Context context) {
        String version = "UNKNOWN";
        try {
        	PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
	        version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        	// keep "UNKNOWN"
        }
        return version;
    } 
	
	/**
	 * Falls back to a new 16-character random string when the Wi-Fi service, its connection info
	 * or the address is missing or empty, so the result is never null or empty but may differ
	 * between calls.
	 */
	public static String getMacAddress2(Context cntx){
		String ret = "";
		WifiManager wm = (WifiManager)cntx.getSystemService(Context.WIFI_SERVICE);
			if(wm != null && !wm.equals("")){
				WifiInfo wifiinfo = wm.getConnectionInfo();
				if(wifiinfo != null && !wifiinfo.equals("")){
					ret = wifiinfo.getMacAddress();
				}else{
					ret = randomString(16, cntx);
				}
			}else{
				ret = randomString(16, cntx);
			}
			if(ret == null || ret.equals("")){
				ret = randomString(16, cntx);
			}
		return ret;	
	}
	
	/**
	 * Stops at the first usable source: the Wi-Fi MAC with separators removed, for example
	 * aa:bb:cc becomes aabbcc, unless it is null or equal to the fixed constant; then the
	 * telephony device ID; then ANDROID_ID; last, a dash-free UUID saved under the key uid.
	 */
	public static String getDeviceId3(Context cntx) { 
		String deviceid = ""; 
		WifiManager wifiMan = (WifiManager) cntx.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String macaddr = wifiInfo.getMacAddress();
		if(macaddr != null && !"02:00:00:00:00:00".equals(macaddr)) {
			deviceid =  macaddr.replace(".", "").replace(":", "").replace("-", "").replace("_", "");			
		} else {	
			TelephonyManager tm = (TelephonyManager) cntx.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tm.getDeviceId(); 
			if (deviceid == null || "000000000000000".equals(deviceid)) {
				deviceid = Settings.Secure.getString(cntx.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (deviceid == null || "9774d56d682e549c".equals(deviceid)) {
					// fall back to a random UUID stored in preferences
					final String PREFS_DEVICE_ID = DeviceInfo.class.getSimpleName();
					SharedPreferences uuid = cntx.getSharedPreferences(PREFS_DEVICE_ID, 0);
					deviceid = uuid.getString("uid", null); 
					// Only the first call that reaches this branch generates the UUID, and commit
					// stores it before returning, so later calls read back the same value.
					if (deviceid == null) { 
						SharedPreferences.Editor editor = uuid.edit(); 
						deviceid = UUID.randomUUID().toString().replace("-", "");
						editor.putString("uid", deviceid); 
						editor.commit(); 
					}
				}
			}
		}
	   return deviceid;
	}
	

}
