package org.teldetix.video.tools;

import android.app.Activity;

/**
 * The screen area of the player's activity that the panel's gestures work on.
 */
public class ScreenRegionalism {

	private Activity mActivity;

	public ScreenRegionalism(Activity mActivity) {
		this.mActivity = mActivity;
	}
}
