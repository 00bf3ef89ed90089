/*
 * Static helpers for an app upgrade flow: they build paths under external storage, format sizes,
 * hash files with MD5, escape URLs, read XML replies, and probe screen, storage, network and
 * device state. The path builders, the patch check and the elapsed-time methods read values saved
 * earlier through UpgradePrefs, so their results depend on what was stored there. Many helpers
 * swallow failures and return null, 0, an empty string or a fixed default rather than throw.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CommonUtils{
	/**
	 * Gates logDebug; while false, debug messages are dropped.
	 */
	public static boolean debugEnabled = false;

	/**
	 * Joins language and country with a hyphen, so an English, United States default locale gives
	 * en-US; a locale with no country leaves a trailing hyphen.
	 */
	public static String getLocaleTag() {
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
	}

	/**
	 * Picks the largest unit whose threshold the size reaches and divides as float, keeping up to
	 * two decimals: 1023 gives 1023B, 1536 gives 1.5KB, 1048576 gives 1MB. The decimal separator
	 * follows the default locale.
	 */
	public static String formatFileSize(long size) {
		String fileSize = null;
		if (size < 1024) {
			fileSize = String.valueOf(size) + "B";
		} else if (size < 1048576) {
			fileSize = new DecimalFormat("###0.##").format(size / 1024f) + "KB";
		} else if (size < 1073741824) {
			fileSize = new DecimalFormat("###0.##").format(size / 1048576f) + "MB";
		} else {
			fileSize = new DecimalFormat("#######0.##").format(size / 1073741824f) + "GB";
		}
		return fileSize;
	}

	/**
	 * Full-package download target. Every .sysdir path takes its folder from
	 * UpgradePrefs.getAppDir, and if none was saved the concatenation holds a literal null
	 * segment.
	 */
	public static String getSysDirFilePath(Context context) {
		return Environment.getExternalStorageDirectory() + "/" + UpgradePrefs.getAppDir(context) + "/" + ".sysdir/file";
	}
    
	/**
	 * Streams the file through MD5 in 1 KB chunks and returns 32 lowercase hex characters; a
	 * missing file, a read error or running out of memory is logged and yields null.
	 */
	public static String getFileMd5(File file) {
		FileInputStream fis = null;
		String strMd5 = null;
		try {
			byte[] buffer = new byte[1024];
			fis = new FileInputStream(file);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The loop ends as soon as read returns 0 or -1.
			for (int length = -1; (length = fis.read(buffer)) > 0; ) {
				md5.update(buffer, 0, length);
			}
			strMd5 = toHexString(md5.digest());
		} catch (OutOfMemoryError error) {
			logDebug("getMd5OutOfMemoryError:" + error.getMessage());
		} catch (Exception e) {
			logDebug("getMd5 Exception:" + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strMd5;
	}
	
	/**
	 * URL转义：大于0xFF的字符按UTF-8编码为%XX形式
	 *
	 * @param url
	 * @return URL
	 */
	public static String urlEncode(String url) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Characters up to 0xFF, including spaces and reserved ASCII, pass through unescaped;
			// only wider characters are percent-encoded.
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					// Java bytes are signed, so negative ones are shifted by 256 before hex:
					// U+4E2D becomes %E4%B8%AD.
					int k = b[j];
					if (k < 0) {
						k += 256;
					}
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}
    
    /**
     * Returns null when the node is not an Element; an Element without the attribute gives an
     * empty string under DOM rules.
     */
    public static String getAttribute(Node n,String name){
		String m = null;
		try {
			m=((Element)n).getAttribute(name);
		} catch (Exception e) {
		}
    	return m;
	}
    
	/**
	 * Decodes the whole array as UTF-8; null gives an empty string.
	 */
	public static String bytesToString(byte[] bytes) {
		return bytes == null ?  "" : decodeUtf8(bytes, bytes.length);
	}
	
	private static String decodeUtf8(byte[] encodedName, int nameLength) {
		String ret = "";
		try {
			ret = encodedName == null ? "" : new String(encodedName, 0, nameLength, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}

	public static String getLocaleCode() {
		return Locale.getDefault().getLanguage()
				+ Locale.getDefault().getCountry();
	}

	/**
	 * Incremental patch target; hasDownloadedFile checks this path whenever patch info is stored.
	 */
	public static String getPatchFilePath(Context context) {
		return Environment.getExternalStorageDirectory() + "/" + UpgradePrefs.getAppDir(context) + "/" + ".sysdir/patchFile.patch";
	}
	
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Two characters per byte, high nibble first: 0xA7 becomes a7.
	 */
	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// look up high nibble char
			sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
			// look up low nibble char
			sb.append(hexDigits[b[i] & 0x0f]);
		}
		return sb.toString();
	}
	
	/**
	 * Parses the string's UTF-8 bytes with CDATA merged into adjacent text and returns the root
	 * element; null input or a parse error gives null.
	 */
	public static Element parseXml(String xml){
		Element rs = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setCoalescing(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new ByteArrayInputStream(xml.toString().getBytes("utf-8")));
			rs = doc.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}
	
	/**
	 * Looks only at direct children, comparing names case-insensitively, and returns the first
	 * match or null.
	 */
	public static Node findChildNode(Node parent,String name){
		Node n = null;
		NodeList list = parent.getChildNodes();
		for(int i=0;i<list.getLength();i++){
			n = list.item(i);
			if(n.getNodeName().equalsIgnoreCase(name)){
				return n;
			}
		}
		return null;
	}

	/**
	 * Null, empty or non-integer text all give 0, so a stored 0 and a bad value look the same.
	 */
	public static int parseIntSafe(String s) {
		int rs = 0;
		if(!TextUtils.isEmpty(s)){
			try {
				rs = Integer.parseInt(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public static String getNewApkPath(Context context) {
		return Environment.getExternalStorageDirectory() + "/" + UpgradePrefs.getAppDir(context) + "/" + ".sysdir/newApk";
	}
	
	/**
	 * 可用空间是否大于3000个块
	 */
	public static boolean hasEnoughStorage() {
		// path and path_ex name the same external root, so the check is whether free bytes exceed
		// 3000 of that volume's own blocks; with 4096-byte blocks that is about 12 MB.
		String path = Environment.getExternalStorageDirectory().getPath();
        StatFs stats = new StatFs(new File(path).getPath());
        long available = (long) stats.getBlockSize() * stats.getAvailableBlocks();
        String path_ex = Environment.getExternalStorageDirectory().getPath();
        StatFs stats_ex = new StatFs(new File(path_ex).getPath());
        long extAvailable = stats_ex.getBlockSize() * 3000;
        return (available > extAvailable);
	}
	
	public static long parseLongSafe(String s) {
		long rs = 0;
		if(!TextUtils.isEmpty(s)){
			try {
				rs = Long.parseLong(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	public static String getSysDirPath(Context context) {
		return Environment.getExternalStorageDirectory() + "/" + UpgradePrefs.getAppDir(context) + "/" + ".sysdir/";
	}

	/**
	 * Long side first: a 1080 by 2400 screen gives 2400#1080.
	 */
	public static String getScreenResolution(Context context) {
		int[] widthAndHeight = getScreenSize(context);
		return widthAndHeight[1] + "#" + widthAndHeight[0];
	}
	
	/**
	 * 获取屏幕宽高（短边在前）
	 */
	private static int[] getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			// getRealMetrics is reached by reflection to fill the full display size; if the lookup
			// or call fails, the app resources' metrics are used instead.
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
		} catch (Exception e) {
			dm = context.getResources().getDisplayMetrics();
		}
		
		int wt = dm.widthPixels;
		int h = dm.heightPixels;
		int width = wt < h ? wt : h;
		int height = wt < h ? h : wt;
		return new int[]{width, height};
	}

	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.d("Upgrade", msg);
		}
	}

	/**
	 * A numeric code below 7 is left-padded with zeros to three characters, so 5 becomes 005,
	 * while 12 stays 12. A non-integer value is returned as read, and a failure inside the read
	 * leaves an empty string.
	 */
	public static String getProductCode(Context context) {
		String productCode = "";
		try {
			productCode = ConfigReader.getString(context, "upgrade_product_code");
			int value = Integer.parseInt(productCode);
			if(value<7){
				final int MAX_LEN = 3;
				final int currLen = productCode.length();
				for(int i=0; i<(MAX_LEN-currLen); i++){
					productCode = "0"+productCode;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productCode;
	}
	
	/**
	 *  获取 imei 号
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			// Without phone-state permission the SecurityException is swallowed and the empty
			// string is kept.
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		return deviceId;
	}
	
	/**
	 * 获取包名
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String packageName = null;
		// Every UpgradePrefs key is this name plus a fixed suffix.
		packageName = context.getApplicationContext().getPackageName();
		return packageName;
	}
	
	/**
	 * 获取距离上次弹出升级对话框的天数
	 * 
	 * @return
	 */
	public static int getDaysSinceLastShowDialog(Context context) {
		// A missing, empty or literal null stored day yields 100; a day that fails to parse counts
		// as now and yields 0.
		String lastAutoUpgradeDay = UpgradePrefs.getLastShowDialogDay(context);
		int days = 0;
		if (lastAutoUpgradeDay == null || lastAutoUpgradeDay.equals("") || lastAutoUpgradeDay.equals("null")) {
			days = 100;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			
			Date LastAutoUpgradeDate;
			try {
				LastAutoUpgradeDate = sdf.parse(lastAutoUpgradeDay);
			} catch (ParseException e) {
				LastAutoUpgradeDate = new Date();
			}
			// 当前时间
			Date NowDate = Calendar.getInstance().getTime();
			// The stored day parses to its midnight, and integer division gives whole days, so a
			// day two calendar days back gives 2 at any hour today.
			long interval = (NowDate.getTime() - LastAutoUpgradeDate.getTime()) / (24 * 60 * 60 * 1000);
			days = Integer.parseInt("" + interval);
		}
		return days;
	}
	
	public static int getSecondsSinceLastNotice(Context context) {
		int seconds = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		
		String lastAutoNoticeTime = UpgradePrefs.getLastNoticeTime(context);
		// No stored time gives 0, as does text not in yyyyMMddHHmmss form.
		if (lastAutoNoticeTime == null)
			return seconds;
	
		Date LastAutoNoticeDate;
		
		try {
			LastAutoNoticeDate = sdf.parse(lastAutoNoticeTime);
			Date NowDate = Calendar.getInstance().getTime();
			// The gap in whole seconds must fit an int; a larger one makes parseInt throw, which
			// is caught and leaves 0.
			seconds = Integer.parseInt(""
					+ ((NowDate.getTime() - LastAutoNoticeDate.getTime()) / 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return seconds;
	}
	
	/**
	 * Returns 1 when either of the two system features is present, otherwise 0 when Build.BRAND
	 * equals the fixed brand string exactly, otherwise 2; with no PackageManager it returns 2 at
	 * once.
	 */
	public static int getRomType(Context context) {
        int type = 2;
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return type;
        }
        boolean hasFeature_Rom = pm.hasSystemFeature("oppo.sw.solution.rom");
        boolean hasFeature_Device = pm.hasSystemFeature("oppo.sw.solution.device");
        if (hasFeature_Rom || hasFeature_Device) {
            type = 1;
        } else {
            String brand = Build.BRAND;
            if (brand.equals("OPPO")){
                type = 0;
            }
        }
        
        return type;
    }
	
	/**
	 * 判断是否支持增量升级
	 * @param context
	 * @return
	 */
	public static boolean hasPatchInfo(Context context) {
		// Both the patch URL and its MD5 must be stored; if either is empty, hasDownloadedFile
		// looks for the full package instead.
		return !(TextUtils.isEmpty(UpgradePrefs.getPatchFileUrl(context)) || TextUtils.isEmpty(UpgradePrefs.getPatchFileMd5(context)));
	}
	
	/**
	 * 判断是否是特殊类型
	 * @param context
	 * @return
	 */
	public static boolean isSpecialType(Context context) {
		// True only when TypeUtils.getType returns 10.
		if (TypeUtils.getType(context) == 10) {
			return true;
		}
		return false;
	}

	public static boolean hasDownloadedFile(Context context) {
		// A zero-length file counts as not downloaded.
		File file = hasPatchInfo(context) ? new File(getPatchFilePath(context)) : new File(getSysDirFilePath(context));
		return file.exists() && file.length() > 0;
	}

	public static String getNodeValue(Node parent, String name) {
		Node n = findChildNode(parent, name);
		// Text of the first matching direct child, or null when there is none.
		return n == null ? null : n.getTextContent();
	}

	public static String getUpgradeInfoPath(Context context) {
		return getSysDirPath(context) + "upgradeInfo";
	}

	/**
	 * 内部存储可用空间是否大于3000个块
	 */
	public static boolean hasInternalSpace(Context context) {
		StatFs stats = new StatFs(context.getFilesDir().getPath());
		// Sizes are multiplied as longs, and the app's files volume must have more than 3000 of
		// its own blocks free.
		return (long) stats.getBlockSize() * stats.getAvailableBlocks() > (long) stats.getBlockSize() * 3000;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// False when there is no connectivity manager, no active network, or a network that is not
		// yet connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

}
