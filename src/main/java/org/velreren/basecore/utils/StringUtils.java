package org.velreren.basecore.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String, number and collection helpers of the SDK: null-safe tests and conversions with a
 * default value, URL encoding and size/time formatting.
 */
public class StringUtils {

	private static final Pattern URL_PATTERN = Pattern.compile("(https?://[^\\s\"'<>]+)");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmptyStr(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** An id that was never set: empty, "0" or "-1". */
	public static boolean inputIsDefault(String input) {
		return isEmptyStr(input) || "0".equals(input) || "-1".equals(input);
	}

	public static boolean isEmptyArray(Object[] array) {
		return isEmptyArray(array, 1);
	}

	/** True when the array holds fewer than {@code minLength} items. */
	public static boolean isEmptyArray(Object[] array, int minLength) {
		return array == null || array.length < minLength;
	}

	/** The same test for a list, a JSON array or any other array. */
	public static boolean isEmptyArray(Object array) {
		return isEmptyArray(array, 1);
	}

	public static boolean isEmptyArray(Object array, int minLength) {
		if (array == null) {
			return true;
		}
		if (array instanceof Collection) {
			return ((Collection<?>) array).size() < minLength;
		}
		if (array instanceof org.json.JSONArray) {
			return ((org.json.JSONArray) array).length() < minLength;
		}
		if (array.getClass().isArray()) {
			return java.lang.reflect.Array.getLength(array) < minLength;
		}
		return false;
	}

	public static boolean isEmptyList(Collection<?> list) {
		return isEmptyList(list, 1);
	}

	public static boolean isEmptyList(Collection<?> list, int minSize) {
		return list == null || list.size() < minSize;
	}

	public static boolean isEmptyMap(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isNumber(String str) {
		return !isEmpty(str) && str.matches("-?\\d+");
	}

	public static String toStr(Object obj, String defaultValue) {
		return obj == null ? defaultValue : String.valueOf(obj);
	}

	public static String maskNull(String str) {
		return str == null ? "" : str;
	}

	public static int toInt(Object obj, int defaultValue) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		if (obj == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getInt(Object obj, int defaultValue) {
		return toInt(obj, defaultValue);
	}

	public static long toLong(Object obj, long defaultValue) {
		if (obj instanceof Number) {
			return ((Number) obj).longValue();
		}
		if (obj == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static float toFloat(Object obj, float defaultValue) {
		if (obj instanceof Number) {
			return ((Number) obj).floatValue();
		}
		if (obj == null) {
			return defaultValue;
		}
		try {
			return Float.parseFloat(String.valueOf(obj).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** URL-encodes a parameter value (UTF-8); null gives "". */
	public static String encoding(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/** Adds the signed-in user's cookie and id to a URL as the "cookie" and "uid" parameters. */
	public static String appendUserInfo(String url, String cookie, String uid) {
		if (isEmpty(url)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "cookie=" + encoding(cookie) + "&uid=" + encoding(uid);
	}

	/**
	 * The URL with its "version", "cookie" and "uid" parameters set to the given values: old values
	 * of these names are dropped, the new ones appended.
	 */
	public static String replaceUserInfo(String version, String url, String cookie, String uid) {
		if (isEmpty(url)) {
			return url;
		}
		String base = url.replaceAll("(?<=[?&])(version|cookie|uid)=[^&#]*&?", "");
		if (base.endsWith("&") || base.endsWith("?")) {
			base = base.substring(0, base.length() - 1);
		}
		return appendUserInfo(base + (base.contains("?") ? "&" : "?") + "version=" + encoding(version), cookie, uid);
	}

	public static String encodeUTF8(String str) {
		return encoding(str);
	}

	public static String decodeUTF8(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/** Base64 text back to its UTF-8 string. */
	public static String decoding(String base64) {
		if (isEmpty(base64)) {
			return "";
		}
		try {
			return new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	public static String[] split(String separator, String str) {
		if (str == null) {
			return new String[0];
		}
		return str.split(Pattern.quote(separator));
	}

	public static String removeBlankAndN(String str) {
		return str == null ? "" : str.replaceAll("[\\s\\n\\r]", "");
	}

	/** A percentage text rounded to one decimal ("12.34" gives "12.3"). */
	public static String calXB(Object percent) {
		return String.format(Locale.US, "%.1f", toFloat(percent, 0f));
	}

	/** A byte count as text: B, KB, M or G with up to one decimal. */
	public static String byte2XB(double bytes) {
		if (bytes < 1024) {
			return (long) bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", bytes / 1024);
		}
		if (bytes < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.1fM", bytes / (1024 * 1024));
		}
		return String.format(Locale.US, "%.2fG", bytes / (1024 * 1024 * 1024));
	}

	/** Milliseconds as "mm:ss", or "h:mm:ss" from one hour up. */
	public static String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	public static String str2md5(String str) {
		if (str == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The first http(s) address in a text, or the text itself when it holds none. */
	public static String findUrlFromString(String str) {
		if (str == null) {
			return null;
		}
		Matcher m = URL_PATTERN.matcher(str);
		return m.find() ? m.group(1) : str;
	}

	public static String getHost(String url) {
		if (isEmpty(url)) {
			return "";
		}
		try {
			String host = new java.net.URL(url).getHost();
			return host == null ? "" : host;
		} catch (Exception e) {
			return "";
		}
	}
}
