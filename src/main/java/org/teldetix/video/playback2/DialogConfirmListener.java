/*
 * Click listener that finishes whatever activity the VideoPlayer singleton returns at click time,
 * not one captured earlier. It does this for any pressed button.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class DialogConfirmListener implements DialogInterface.OnClickListener {

	final org.teldetix.video.playback2.CodecUpgradeCallback owner;

	DialogConfirmListener(org.teldetix.video.playback2.CodecUpgradeCallback codecupgradecallback) {
		super();
		this.owner = codecupgradecallback;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		PlayerUtils.finishActivitySafely(VideoPlayer.getInstance().getActivity());
	}
}
