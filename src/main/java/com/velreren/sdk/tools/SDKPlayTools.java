/*
 * Keeps one screen brightness level from 0 to 255 in a static field shared by all callers, and
 * applies it to an activity window as a 0–1 fraction.
 */
package com.velreren.sdk.tools;

import android.app.Activity;
import android.view.WindowManager;

import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.utils.Utility;

public class SDKPlayTools extends PlayTools{
	private static  int mCurrentLight = 0;
	/**
	 * 控制亮度
	 * 
	 * @param currentLight
	 * @param activity
	 */
	public static void changeCurrentLight(int currentLight, Activity activity) {
		// A non-positive argument keeps the previous level; the result is then clamped to 0–255.
		mCurrentLight = 
				currentLight <= 0 ? mCurrentLight
						: currentLight;
		if (mCurrentLight <= 0) {
			mCurrentLight = 0;
		}
		if (mCurrentLight > 255) {
			mCurrentLight = 255;
		}
		setLight(activity);
	}

	public static  void setLight(Activity activity) {
		WindowManager.LayoutParams lpa = activity.getWindow()
				.getAttributes();
		// Dividing by 256 means 255 gives about 0.996, so the cap at 1 never triggers for clamped
		// levels.
		lpa.screenBrightness = mCurrentLight / 256F;
		if (lpa.screenBrightness > 1) {
			lpa.screenBrightness = 1;
		}
		activity.getWindow()
				.setAttributes(lpa);
	}
	
	public static int getCurrentLight() {
		return mCurrentLight;
	}
	
	/**
	 * When no level has been set, the level is seeded from the system brightness and kept for
	 * later calls.
	 */
	public static float getLastLight(Activity activity) {
		if (mCurrentLight<=0) {
			mCurrentLight= Utility.getSysLight(activity);
		}
		return mCurrentLight;
		
	}
}
