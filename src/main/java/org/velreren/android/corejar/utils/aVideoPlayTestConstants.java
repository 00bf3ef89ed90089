package org.velreren.android.corejar.utils;

/** Switches for trying the player out in debug builds; both off in a normal run. */
public class aVideoPlayTestConstants {
	/** Play with the hardware decoder. */
	public static boolean supportHardWare = false;
	/** Play without ads (read only when debugging). */
	public static boolean isFouceNoAd = false;
}
