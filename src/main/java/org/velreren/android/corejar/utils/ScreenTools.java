package org.velreren.android.corejar.utils;

import android.util.DisplayMetrics;

import org.velreren.android.corejar.QYVideoLib;

/** The screen's size ({@link org.velreren.basecore.utils.ScreenTool}) and density. */
public class ScreenTools extends org.velreren.basecore.utils.ScreenTool {

	/** The screen's density in dots per inch. */
	public static int getDpi() {
		return QYVideoLib.s_globalContext == null ? DisplayMetrics.DENSITY_DEFAULT
				: QYVideoLib.s_globalContext.getResources().getDisplayMetrics().densityDpi;
	}
}
