package org.velreren.android.corejar.oldcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.velreren.android.corejar.imagecache.BitmapUtils;
import org.velreren.android.corejar.utils.Utility;

/** Paths and the app's identity for the older cache and download code. */
public class Utils {

	/** The md5 of the app's signing certificate, which requests send as their sign; "" when none. */
	@SuppressWarnings("deprecation")
	public static String getPublicKey(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				return Utility.md5(signatures[0].toCharsString()).toLowerCase();
			}
		} catch (Exception e) {
			// no package info
		}
		return "";
	}

	/** The cache folder of the app: the same one the image and download caches use. */
	public static String getDiskCachePathNew(Context context, String subDir) {
		return BitmapUtils.getCacheDir(context, subDir);
	}
}
