/*
 * Reads an activity's full real display size, including system decoration areas, and scales it by
 * a percentage. It can also ask the system to turn a home-key lock on or off through a broadcast.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

public class ScreenUtils {
	private final static String TAG = ScreenUtils.class.getSimpleName();
	
	private static final int KEY_LOCK_MODE_NONE = 0;
	private static final int KEY_LOCK_MODE_HOME = 3;

	public static boolean mDeviceResolutionFHD = false;
	public static boolean mDeviceResolutionHD = false;
	

	public static final int SCREENT_WIDTH_240 = 240;
	public static final int SCREENT_WIDTH_320 = 320;
	public static final int SCREENT_WIDTH_480 = 480;
	
	public static final int FHD_WIDTH = 1920;
	public static final int FHD_HEIGHT = 1080;
	
	public static final int HD_WIDTH = 1280;
	public static final int HD_HEIGHT = 720;
	
	public static int getWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics counts areas such as the navigation bar, so the size can exceed the app's
		// usable area.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.widthPixels;
	}

	public static int getHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}
	
	public static int setHeight(Activity activity, int persent) {
		// Returns a value and sets nothing, truncating fractions: a height of 1080 at 33 percent
		// gives 356.4, which becomes 356.
		int height = (int) (getHeight(activity) * (persent * 0.01));
		return height;
	}
	
	public static int setWidth(Activity activity, int persent) {
		int width = (int) (getWidth(activity) * (persent * 0.01));
		return width;
	}

	public static int[] getWidthHeight(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		return new int[]{dm.widthPixels, dm.heightPixels};
	}
	
	public static void lockScreen(boolean isToLock, Activity activity) {
		
		Intent intent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
		// Locking sends the home mode and unlocking sends none, and the process name tells the
		// receiver which app asked.
		intent.putExtra("KeyLockMode", isToLock ? KEY_LOCK_MODE_HOME : KEY_LOCK_MODE_NONE);
		intent.putExtra("ProcessName", "com.oppo.video");
		activity.sendBroadcast(intent);	
	}
}
