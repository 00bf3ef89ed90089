package org.teldetix.video.tools;

import android.app.Activity;
import android.graphics.Rect;

import org.teldetix.video.control.PlayerUtils;

/**
 * The old player screens' volume, mute, battery and window helpers. Volume and mute are kept by
 * PlayerUtils, so both generations of the player share one state.
 */
public class PlayTools {

	private static float batteryPercent = 1f;

	public static int getCurrentVolume() {
		return PlayerUtils.getVolumeLevel();
	}

	/**
	 * Takes over a volume the system already has (e.g. changed by the volume keys elsewhere).
	 */
	public static void setmCurrentVolume(int volume) {
		PlayerUtils.setVolumeLevel(volume, false);
	}

	public static void changeCurrentVolume(int volume) {
		PlayerUtils.setVolumeLevel(volume, false);
	}

	public static void changeCurrentVolumebyGesture(int volume) {
		PlayerUtils.setVolumeLevel(volume, false);
	}

	/**
	 * A change by the volume keys also shows the system's volume panel.
	 */
	public static void changeCurrentVolumeByKey(int volume) {
		PlayerUtils.setVolumeLevel(volume, true);
	}

	public static boolean getAdsSlience() {
		return PlayerUtils.isMuted();
	}

	public static void setAdsSlience(boolean silence) {
		PlayerUtils.setMuted(silence);
	}

	public static float getBatteryPercent() {
		return batteryPercent;
	}

	public static void setBatteryPercent(float percent) {
		batteryPercent = percent;
	}

	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public static void finishPlayActivity(Activity activity) {
		PlayerUtils.finishWithTransition(activity);
	}
}
