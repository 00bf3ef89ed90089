/*
 * Static helpers for the image cache: scaling and unwrapping bitmaps, compressing to JPEG or PNG,
 * writing bytes to files, decoding a file with a sample size based on the screen, and building
 * cache and download paths. getCacheDir calls ensureCacheDirs, which creates the folder tree that
 * holds the DiskCache image and boot image folders. I/O errors and out-of-memory errors are
 * printed and swallowed, so callers get null or an unwritten file instead of an exception.
 */
package org.velreren.android.corejar.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.basecore.utils.UIUtils;

/**
 * Utils method for bitmap.
 */
public final class BitmapUtils {
	/**
	 * 缩放图片
	 */
	public static Bitmap scaleBitmap(Bitmap oldbmp, double scaleWidth,
			double scaleHeight) {
		Bitmap newbmp = null;
		if (null == oldbmp) {
			return null;
		} else {
			float width = oldbmp.getWidth();
			float height = oldbmp.getHeight();
			Matrix matrix = new Matrix();
			// scaleWidth and scaleHeight are target sizes in pixels, not factors. A 200x100 bitmap
			// with targets 100 and 100 is scaled by 0.5 and 1.0, which gives 100x100.
			matrix.postScale((float) scaleWidth / width, (float) scaleHeight
					/ height);// 长和宽放大缩小的比例

			newbmp = Bitmap.createBitmap(oldbmp, 0, 0, (int) width,
					(int) height, matrix, true);// 返回新的bitmap对象

		}
		return newbmp;
	}

	public static Bitmap toBitmap(Drawable drawable) {
		if (null == drawable) {
			return null;
		}
		// A Drawable that is not a BitmapDrawable throws ClassCastException.
		return ((BitmapDrawable) drawable).getBitmap();
	}

	/**
	 * Prefers external storage, otherwise the app's data directory. Returns "" when there is no
	 * package name. Result looks like "/data/user/0/a.b/QIYIVideo/image_cache".
	 */
	public static String getCacheDir(Context context, String subDirectory) {
		String absDir = null;

		// The external storage root gets a trailing slash, because ensureCacheDirs appends its
		// folder name without a separator.
		if (StorageCheckor.checkSdcard(context)) {
			absDir = StorageCheckor.getExternalMemoryPath() + "/";
		} else {
			String packageName = context.getPackageName();
			if (BitmapUtils.isBlank(packageName)) {
				return "";
			}
			
			// "a.b.cache" becomes "a.b", so both package names resolve to the same folder next to
			// the data directory.
			if (packageName.endsWith(".cache")) {
				packageName = packageName.substring(0, packageName.length()
						- ".cache".length());
			}
			// The parent of dataDir, for example "/data/user/0", is joined with the package name.
			absDir = new File(context.getApplicationInfo().dataDir).getParent() + "/" + packageName + "/";
		}
		// ensureCacheDirs returns the app folder without a trailing slash, so a "/" is added
		// before subDirectory.
		absDir = ensureCacheDirs(absDir);

		return absDir + "/" + subDirectory;
	}

	/**
	 * Write bytes to file
	 */
	public static void writeBytesToFile(byte[] bytes, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
		} catch (OutOfMemoryError ome) {
			// After an out-of-memory error, a garbage collection is requested and the file may be
			// left empty or partly written; the caller is not told.
			ome.printStackTrace();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Compress jpeg format
	 */
	public static boolean compressJpeg(Bitmap bitmap, ByteArrayOutputStream out) {
		boolean result = false;

		if (out == null) {
			out = new ByteArrayOutputStream();
		}
		
		// Quality 100 is the highest JPEG quality.
		result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		
		return result;
	}

	public static boolean isBlank(String s) {
		// A string made only of whitespace counts as blank.
		return s == null || "".equals(s.trim()) ? true : false;
	}

	/**
	 * @param bitmap bitmap to convert
	 * @param i  compress quality, taken modulo 100
	 * @param recycle whether to recycle the bitmap after compressing
	 */
	public static byte[] toPngBytes(Bitmap bitmap, int i, boolean recycle) {
		byte bytes[] = (byte[]) null;
		if (bitmap == null)
			return null;

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// The quality is taken modulo 100, so 150 is passed as 50. The platform ignores the
		// quality for PNG because PNG is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, i % 100, bao);
		// Recycling happens right after compression. A caller that passes true must not use the
		// bitmap afterwards.
		if (recycle)
			bitmap.recycle();
		bytes = bao.toByteArray();
		try {
			bao.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bytes;
	}

	public static String getDownloadDir(Context context, String subPath) {
		String videoDownloadPath = null;
		// The flag chooses primary external storage or the second card. The path stays null when
		// the chosen storage check fails, and that null is logged and returned.
		if (QYVideoLib.isLocalOfflineDownloadDir) {
			if (StorageCheckor.checkSdcard(context, true)) {
				if (!TextUtils.isEmpty(subPath)) {
					videoDownloadPath = StorageCheckor.getExternalMemoryPath()
							+ "/Android/data/" + context.getPackageName()
							+ "/files/" + subPath + "/";
				} else {
					videoDownloadPath = StorageCheckor.getExternalMemoryPath()
							+ "/Android/data/" + context.getPackageName()
							+ "/files/";
				}
			}
		} else {
			if (StorageCheckor.chekSdcard2(context, true)) {
				if (!TextUtils.isEmpty(subPath)) {
					videoDownloadPath = StorageCheckor.getSdcard2MemoryPath()
							+ "/Android/data/" + context.getPackageName()
							+ "/files/" + subPath + "/";
				} else {
					videoDownloadPath = StorageCheckor.getSdcard2MemoryPath()
							+ "/Android/data/" + context.getPackageName()
							+ "/files/";
				}
			}
		}
		AppLog.log("getVideoDownloadPath", videoDownloadPath);
		return videoDownloadPath;
	}

	static String ensureCacheDirs(String absoluteDir) {
		File cacheDir = null;
		cacheDir = new File(absoluteDir);
		if (!cacheDir.exists()) {
			// mkdir creates only the last path level, so each parent must already exist; the steps
			// below therefore go from the outer folder inward.
			cacheDir.mkdir();
		}

		String packageCacheDir = absoluteDir + "QIYIVideo";
		cacheDir = new File(packageCacheDir);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}

		// image_cache and image_boot_cache are the folders that DiskCache writes to.
		String cacheDirs[] = new String[] { "image_cache",
				"common_cache", "",
				"image_boot_cache" };
		for (int i = 0; i < cacheDirs.length; ++i) {
			cacheDir = new File(packageCacheDir + "/" + cacheDirs[i]);
			if (!cacheDir.exists()) {
				cacheDir.mkdir();
			}
		}

		return packageCacheDir;
	}

	public static Bitmap decodeSampledBitmap(Context context, String filePath){
		Bitmap bitmap = null;
		
		File file = new File(filePath);
		if (! file.exists()) {
			return null;
		}
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The widthPixels value goes into sh and the heightPixels value into sw. screenSize
		// becomes the larger of the two: on a 1080x1920 screen, screenSize is 1920 and the pixel
		// budget is 1080*1920.
		int sh = dm.widthPixels;
		int sw = dm.heightPixels;
		int density = dm.densityDpi;
		int screenSize = 0;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight without allocating pixels, so the
		// sample size can be computed before the real decode.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bitmapOptions);
		screenSize = sh;
		if (sh < sw) {
			screenSize = sw;
		}

		bitmapOptions.inSampleSize = UIUtils.computeSampleSize(bitmapOptions, screenSize,
                sh * sw);
		bitmapOptions.inTargetDensity = density;

		// The second decode allocates pixels. RGB_565 uses 2 bytes per pixel instead of the 4 that
		// ARGB_8888 uses.
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inDither = false;
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

		bitmapOptions.inInputShareable = true;
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			if (inStream != null) {
				bitmap = BitmapFactory.decodeStream(inStream, null,
						bitmapOptions);
			}
		} catch (OutOfMemoryError ome) {
			// An out-of-memory error during decoding leaves bitmap null, and null is returned.
			ome.printStackTrace();
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
					inStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
}
