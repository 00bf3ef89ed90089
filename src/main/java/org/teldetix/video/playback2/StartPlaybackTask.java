/*
 * Enableable task that, when executed, asks AlbumRequester for the host's context to parse the
 * play URL, reporting through the host's handler.
 */
package org.teldetix.video.playback2;

import org.teldetix.video.album.AlbumRequester;
import org.teldetix.video.playback3.EnableableTask;

class StartPlaybackTask extends EnableableTask {
		final VideoPlayer host;

		StartPlaybackTask(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void execute() {
			AlbumRequester.getInstance(host.context).parsePlayUrl(host.context, host.handler, false);
		}
	}
