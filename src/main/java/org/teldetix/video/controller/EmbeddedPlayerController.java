/*
 * Static helpers for an embedded player: finishPlayBack ends playback by simulating a Back press
 * on the given activity and then leaving full screen, and the skip-back flag is a process-wide
 * setting written and read through static accessors.
 */
package org.teldetix.video.controller;

import android.app.Activity;
import android.view.KeyEvent;

import org.velreren.android.corejar.log.AppLog;
import org.teldetix.video.control.PlayerUtils;

public class EmbeddedPlayerController
{
	private static String TAG = "EmbeddedPlayerController";
	private static boolean isPlaying = false;
	private static boolean sLocked = false;
	
	private static boolean sEnabled = true;//default is true

	private static boolean skipBack = false;
	public static void finishPlayBack(Activity context)
	{		
		AppLog.trace(TAG,"back finish play");
		// A full key press needs the down event followed by the up event, so both are dispatched
		// in that order before full screen is turned off.
		context.dispatchKeyEvent(new KeyEvent(65537L, System.currentTimeMillis(), KeyEvent.ACTION_DOWN ,KeyEvent.KEYCODE_BACK, 0));
		context.dispatchKeyEvent(new KeyEvent(65537L, System.currentTimeMillis(), KeyEvent.ACTION_UP ,KeyEvent.KEYCODE_BACK, 0));
		PlayerUtils.setFullScreen(context, false);
	}
	
	public static void setSkipBack(boolean b)
	{
		skipBack = b;
	}
	
	public static boolean isPlaying()
	{
		return isPlaying;
	}
	
	public static boolean isSkipBack()
	{
		return skipBack;
	}
}
