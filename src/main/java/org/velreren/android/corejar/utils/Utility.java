/*
 * Static helpers that gather the device, client and time facts the SDK puts into its requests,
 * headers and statistics, plus a few validators and audio-volume shortcuts. The identity getters
 * return "0" when a value cannot be read, and getDevice_id chains them on that sentinel. Some
 * helpers read QYVideoLib.s_globalContext when no context is passed. The process-wide state is the
 * ts tier and CPU clock, which stay at their defaults until the setters run, and the sid, made
 * once when the class loads.
 */
package org.velreren.android.corejar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;

/** Device, client and formatting facts that the SDK's requests and statistics send. */
public class Utility {
	/**
	 * Compared by isQiyiPackage, and used as the package name in getUserAgentInfo when there is no
	 * global context.
	 */
	private static final String QIYI_PACKAGE = "com.velreren.video";
	/** The ts tier of this device ("-1": low end), set at start from the player's probe. */
	private static String sTSTypeFormatHF = "-1";
	/**
	 * Stays 0 until setCpuClock is called; nothing else here changes it.
	 */
	private static long sCpuClock = 0;
	/** One id per process, added to play addresses as "sid". */
	private static final String SID = UUID.randomUUID().toString().replace("-", "");

	/**
	 * Returns "0" when the Wi-Fi service is missing, there is no connection info, the MAC is null,
	 * or any call throws.
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "0" : mac;
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Returns "0" for a missing service, a null id, or any exception, such as a missing
	 * phone-state permission.
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "0" : imei;
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getAndroidId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "0" : id;
		} catch (Exception e) {
			return "0";
		}
	}

	public static String getAndroid_id(Context context) {
		return getAndroidId(context);
	}

	/** The device id: the IMEI, else the Android id, else the MAC address. */
	public static String getDevice_id(Context context) {
		String id = getIMEI(context);
		// Both empty and "0" count as missing, because the getters report failure as "0"; with
		// IMEI "0" and Android id "abc", the result is "abc". When all three fail, the MAC
		// lookup's "0" is returned.
		if (StringUtils.isEmpty(id) || "0".equals(id)) {
			id = getAndroidId(context);
		}
		if (StringUtils.isEmpty(id) || "0".equals(id)) {
			id = getMacAddress(context);
		}
		return id;
	}

	/** The install's own id: made once and kept in the preferences. */
	public static String getIFDV(Context context) {
		// The empty default means the first call finds nothing, makes a dashed 36-character UUID
		// and stores it; later calls return that same value.
		String idfv = PrefsStore.getIdfvInfo(context, "");
		if (StringUtils.isEmpty(idfv)) {
			idfv = UUID.randomUUID().toString();
			PrefsStore.setIdfvInfo(context, idfv);
		}
		return idfv;
	}

	public static String getMobileModel() {
		return Build.MODEL;
	}

	public static String getOSVersionInfo() {
		return Build.VERSION.RELEASE;
	}

	public static String getPlatFormType() {
		return "GPhone";
	}

	/** The screen as "width*height"; a null context reads the SDK's global one. */
	public static String getResolution(Context context) {
		// Falls back to the global context; returns "" when that is null too.
		Context ctx = context != null ? context : QYVideoLib.s_globalContext;
		if (ctx == null) {
			return "";
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 screen gives "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getScreenSize() {
		return getResolution(null);
	}

	public static String getScreenDensity() {
		Context ctx = QYVideoLib.s_globalContext;
		return ctx == null ? "" : String.valueOf(ctx.getResources().getDisplayMetrics().density);
	}

	public static boolean isQiyiPackage(Context context) {
		return context != null && QIYI_PACKAGE.equals(context.getPackageName());
	}

	public static String getAppId(Context context) {
		return context == null ? "" : context.getPackageName();
	}

	public static String getVersionName(Context context) {
		try {
			// Any failure, such as a null context or an unknown package, gives "".
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			// Returns 0 on any failure, the same as a real version code of 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes; a null str throws inside the try and gives "".
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes
				// 255 and prints "FF". The result is 32 upper-case hex characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getTSTypeFormatHF() {
		return sTSTypeFormatHF;
	}

	public static void setTSTypeFormatHF(String tsType) {
		sTSTypeFormatHF = tsType;
	}

	/**
	 * Reads the same field as getTSTypeFormatHF.
	 */
	public static String getTSTypeFormat() {
		return sTSTypeFormatHF;
	}

	public static long getCpuClock() {
		return sCpuClock;
	}

	public static void setCpuClock(long cpuClock) {
		sCpuClock = cpuClock;
	}

	public static String formatDate() {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe and must not
		// be shared across threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public static String formatDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * Whether today ("yyyy-MM-dd") lies within [start, end], both in the same format; an empty
	 * bound gives false.
	 */
	public static boolean checkCurrentDay(String today, String start, String end) {
		if (StringUtils.isEmpty(today) || StringUtils.isEmpty(start) || StringUtils.isEmpty(end)) {
			return false;
		}
		// The fields are fixed-width and zero-padded, so plain string order matches date order.
		// Both bounds are inclusive.
		return today.compareTo(start) >= 0 && today.compareTo(end) <= 0;
	}

	/** The IP address of a URL's host, as the error statistics report it; "" when unknown. */
	public static String getAddr(String url) {
		try {
			String host = new URI(url).getHost();
			// getByName performs a DNS lookup and may block the caller. A URL with no host, or a
			// malformed one, gives "".
			return host == null ? "" : InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return "";
		}
	}

	/** A duration in seconds as "mm:ss", or "h:mm:ss" from an hour up. */
	public static String getDuration(String seconds) {
		// Input that is not numeric becomes 0, giving "00:00". For example, 3725 gives h=1, m=2,
		// sec=5, so "1:02:05", and 125 gives "02:05".
		int total = StringUtils.toInt(seconds, 0);
		int h = total / 3600, m = total % 3600 / 60, sec = total % 60;
		return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
				: String.format(Locale.US, "%02d:%02d", m, sec);
	}

	/** The client's own IPv4 address (its first non-loopback one); "" without a network. */
	public static String getIpArea(Context context) {
		try {
			// Returns the first IPv4 non-loopback address in enumeration order and skips IPv6. Any
			// exception while listing ends the search with "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces
		}
		return "";
	}

	/** The screen brightness of the system settings (0-255). */
	public static int getSysLight(Activity activity) {
		// The default of 0 applies when the setting is absent.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
	}

	public static String getDeviceName2() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The User-Agent of the SDK's downloads. */
	public static String getUserAgentInfo() {
		// The context passed to getClientVersion may be null here.
		String pkg = QYVideoLib.s_globalContext == null ? QIYI_PACKAGE : QYVideoLib.s_globalContext.getPackageName();
		// The result looks like "pkg/version (Gphone;pkg;Android release;maker model)".
		return pkg + "/" + QYVideoLib.getClientVersion(QYVideoLib.s_globalContext) + " (Gphone;" + pkg + ";Android "
				+ getOSVersionInfo() + ";" + getDeviceName2() + ")";
	}

	public static boolean verifyEmail(String email) {
		// The local part allows word characters, dot, plus and hyphen. The domain needs at least
		// one dot-separated label after the first.
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** An 11-digit mobile number starting with 1. */
	public static boolean verifyPhoneNumber(String number) {
		return number != null && number.matches("^1\\d{10}$");
	}

	/** 4 to 20 characters without blanks. */
	public static boolean verifyPwd(String pwd) {
		return pwd != null && pwd.matches("^\\S{4,20}$");
	}

	public static String getCurrentTimeBy24Hour() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	/** Adds this process's "sid" to a play address that has none. */
	public static String playAddrAddSid(String addr) {
		// The address comes back unchanged when it is empty, does not start with "http", or
		// already contains "sid=".
		if (StringUtils.isEmpty(addr) || !addr.startsWith("http") || addr.contains("sid=")) {
			return addr;
		}
		return addr + (addr.contains("?") ? "&" : "?") + "sid=" + SID;
	}

	/** The client's identity as request headers. */
	public static Map<String, String> getSecurityHeaderInfor(Context context) {
		Map<String, String> header = new HashMap<String, String>();
		// Seconds since the epoch.
		header.put("t", String.valueOf(System.currentTimeMillis() / 1000));
		header.put("qyid", QYVideoLib.getQiyiId());
		header.put("version", context == null ? "" : getVersionName(context));
		return header;
	}

	public static String array2String(Object[] array) {
		if (array == null) {
			// A null array gives the text "null". Elements are joined by commas without spaces,
			// and null elements print as "null".
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}

	public static Object byteArray2Object(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			// The stream is closed in finally, and any exception, including a class that cannot be
			// found, gives null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static int getMaxVolume(Context context) {
		// The context must not be null; the volume calls all act on the music stream.
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public static int getCurrentVolume(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static void setVolume(Context context, int volume) {
		// A flag of 0 sets the volume without any extra AudioManager behaviour, such as showing
		// the volume panel.
		setVolume(context, volume, 0);
	}

	public static void setVolume(Context context, int volume, int flag) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, flag);
	}
}
