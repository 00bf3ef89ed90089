/*
 * Gathers device, app and network facts from the Android platform for the tracking values; each
 * helper stands alone and no state is shared. The MAC address, app label and location helpers
 * catch any exception. The first two answer with an empty string, while the position is only
 * forwarded to the tracking singleton and never returned.
 */
package cn.com.galvizo.mobile.tracking.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import OpenUDID.OpenUDID_manager;

/**
 * Device values sent with each tracking event.
 */
class DeviceInfo {

	public static String getUDID() {
		// Until the identifier manager is initialized, a fixed text is returned instead of an
		// identifier.
		return OpenUDID_manager.isInitialized() ? OpenUDID_manager.getOpenUDID() : "REPLACE_UDID";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDevice() {
		return Build.MODEL;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			// Separators are dropped and letters upper-cased, so "ab:cd:ef:01:23:45" becomes
			// "ABCDEF012345"; a missing service, info or address gives "".
			return mac == null ? "" : mac.replace(":", "").toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// True only for an active network that is connected and of the WiFi type; no service or no
		// active network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getAppName(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Puts the last known position ("latitude,longitude") into the tracking values, when the app
	 * may read it and one is known.
	 */
	public static void getLocation(Context context, boolean update) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// With update false the position is read but not used; a missing service or no known
			// fix also leaves the tracking values unchanged.
			if (update && location != null) {
				Countly.sharedInstance().updateLocationParams(location.getLatitude() + "," + location.getLongitude());
			}
		} catch (Exception e) {
		}
	}
}
