/*
 * Dialog button handler that stops playback: it dispatches event 4153 to PlaybackManager, disables
 * album reporting when a controller exists, finishes the host activity and clears the host's
 * dialog reference.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;
import org.velreren.android.corejar.player.PlaybackManager;

class StopPlaybackClickListener implements DialogInterface.OnClickListener {
		final VideoPlayer host;

		StopPlaybackClickListener(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PlaybackManager.getInstance().dispatch(4153, null, null, new Object[0]);
			if(host.albumController != null){
				host.albumController.disableReport();
			}
			PlayerUtils.finishActivitySafely(host.getActivity());
			host.dialog = null;
		}
	}
