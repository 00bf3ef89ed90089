/*
 * Click listener that finishes the activity passed in at construction, through
 * PlayerUtils.finishActivitySafely. It does this for whichever dialog button was pressed.
 */
package org.teldetix.video.playback2;

import android.app.Activity;
import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class DialogActivityListener implements DialogInterface.OnClickListener {

	final PlaybackDialogManager owner;
	final Activity activity;

	DialogActivityListener(PlaybackDialogManager dialogManager, Activity act) {
		super();
		owner = dialogManager;;
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		PlayerUtils.finishActivitySafely(activity);
	}
}
