/*
 * Static Android view helpers that take a Context: toasts, layout inflation, dip-to-pixel
 * conversion, loading resources as bitmaps or drawables, and choosing a bitmap sample size from
 * decoded bounds. Both toast methods go through show, which picks the resource-id or text form of
 * Toast.makeText.
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/** Small view helpers: toasts of a string or a string resource id, inflating, dip conversion. */
public class UIUtils {

	/**
	 * A null context or message shows nothing; an Integer is taken as a string resource id,
	 * anything else as text, so a number meant to be shown literally must be passed as a String.
	 */
	private static void show(Context context, Object msg, int duration) {
		if (context == null || msg == null) {
			return;
		}
		if (msg instanceof Integer) {
			Toast.makeText(context, (Integer) msg, duration).show();
		} else {
			Toast.makeText(context, String.valueOf(msg), duration).show();
		}
	}

	public static void toast(Context context, Object msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void toastShort(Context context, Object msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static View inflateView(Context context, int layoutId, ViewGroup root) {
		return View.inflate(context, layoutId, root);
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dip at
		// density 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}

	public static Bitmap resource2Bitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Drawable resource2Drawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * The power-of-two sample size that brings a bitmap of the options' bounds under
	 * {@code maxNumOfPixels} pixels and its shorter side near {@code minSideLength} (-1: no limit).
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// Smallest factor that keeps the pixel count under the cap: 4000x3000 with a cap of
		// 1,000,000 gives ceil(sqrt(12)) = 4.
		int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = minSideLength == -1 ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		// When the side limit would allow less shrinking than the pixel cap needs, the pixel cap
		// wins.
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		// Small sizes round up to a power of two (3 becomes 4); larger ones round up to a multiple
		// of 8 (13 becomes 16).
		if (initialSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		}
		return (initialSize + 7) / 8 * 8;
	}
}
