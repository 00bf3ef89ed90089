/*
 * Broadcast receiver that switches the player config to full screen when an intent with action
 * INSTALLAPP arrives; other actions are ignored and the held host is not read.
 */
package org.teldetix.video.playback2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InstallAppReceiver extends BroadcastReceiver {
		final VideoPlayer host;

		InstallAppReceiver(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("INSTALLAPP"))
				PlayerConfig.getInstance().setFullScreen(true);
		}
	}
