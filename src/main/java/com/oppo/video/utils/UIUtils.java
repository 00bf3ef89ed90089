/*
 * Converts between dp and px using the display density, rounding to the nearest whole number.
 */
package com.oppo.video.utils;

import android.content.Context;

public class UIUtils {
	private static final String TAG = "UIUtils";

	/**
	 * dp to px 
	 */
	public static int dipToPx(Context ctx, int dipValue) {
		if (ctx != null) {
			float scale = ctx.getResources().getDisplayMetrics().density;
			// With a null Context the value comes back unchanged; at density 2.75, 10 dp gives
			// 27.5 + 0.5 = 28 px.
			dipValue = (int) (dipValue * scale + 0.5f);
		}
		return dipValue;
	}

	// 由像素转为dip。
	public static int pxToDip(Context context, float pixel) {
		if (context == null) {
			return (int) pixel;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pixel / scale + 0.5f);
	}

}
