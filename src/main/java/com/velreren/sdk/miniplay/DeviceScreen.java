/*
 * Reads screen metrics from Android DisplayMetrics and computes the diagonal size in inches.
 * width, height and screenSize are static, so each constructor call replaces the values seen by
 * all callers, while density and densityDpi belong to each instance.
 */
package com.velreren.sdk.miniplay;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DeviceScreen {
	public static int width;
	public static int height;
	public float density;
	public int densityDpi;
	public static float screenSize = 0;
	public DeviceScreen(int width, int height) {
		this.width = width;
		this.height = height;
		this.density = 1;
	}

	public DeviceScreen(Context context) {
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;
		this.density = dm.density;
		this.densityDpi = dm.densityDpi;
	}
	
	
	public static float setScreenSize(Context context){
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		// 固定使用'.'作为小数点, 以便Float.valueOf能解析
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    int densityDpi = dm.densityDpi;
	 
	    // Diagonal pixels divided by dpi: 1080x1920 at 480 dpi gives sqrt(4852800) ≈ 2202.9, then
	    // 2202.9 / 480 ≈ 4.589, stored as 4.59 after two-decimal formatting.
	    double screenInches = Math.sqrt(width * width + height * height) / (double) densityDpi; 
        screenSize = Float.valueOf(df.format(screenInches));
		return screenSize;
	}
}
