package org.teldetix.video.tools;

import android.app.Activity;

import org.velreren.basecore.utils.ScreenTool;

/**
 * The screen area of the player's activity that the panel's gestures work on.
 */
public class ScreenRegionalism {

	private Activity mActivity;

	public ScreenRegionalism(Activity mActivity) {
		this.mActivity = mActivity;
		// the gestures' measures on the screen turned landscape: a drag over its height sets the volume from 0 to 100%,
		// one over its width seeks by up to SEEK_TIME s; its left third sets the brightness, its right third the volume
		int w = ScreenTool.getWidth(mActivity), h = ScreenTool.getHeight(mActivity);
		GestureDetectorParams.mSreenWidth = Math.max(w, h);
		GestureDetectorParams.mScreenHeight = Math.min(w, h);
		GestureDetectorParams.mVolumnUpdateByY = GestureDetectorParams.mScreenHeight / 100;
		GestureDetectorParams.mSeekUpdateByX = GestureDetectorParams.mSreenWidth / GestureDetectorParams.SEEK_TIME;
	}
}
