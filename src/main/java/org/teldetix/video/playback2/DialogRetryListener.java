/*
 * On any dialog button, finishes the activity the VideoPlayer singleton holds when the click
 * happens.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class DialogRetryListener implements DialogInterface.OnClickListener {

	final PlaybackDialogManager owner;

	DialogRetryListener(PlaybackDialogManager dialogManager) {
		super();
		owner = dialogManager;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		PlayerUtils.finishActivitySafely(VideoPlayer.getInstance().getActivity());
	}
}
