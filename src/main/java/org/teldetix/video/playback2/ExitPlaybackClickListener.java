/*
 * Dialog button handler that leaves playback: it stops album reporting if a controller exists,
 * finishes the host activity, then clears the host's dialog reference.
 */
package org.teldetix.video.playback2;

import android.content.DialogInterface;

import org.teldetix.video.control.PlayerUtils;

class ExitPlaybackClickListener implements
			DialogInterface.OnClickListener {
		final VideoPlayer host;

		ExitPlaybackClickListener(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(host.albumController != null){
				host.albumController.disableReport();
			}
			PlayerUtils.finishActivitySafely(host.activity);
			host.dialog = null;
		}
	}
