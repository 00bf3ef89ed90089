/*
 * Runnable that stops the shared PlayTimeStatistics counter; the held host is not used.
 */
package org.teldetix.video.playback2;

import tv.pps.jnimodule.util.PlayTimeStatistics;

class NativeReleaseTask implements Runnable {
		final VideoPlayer host;

		NativeReleaseTask(VideoPlayer host) {
			this.host = host;
		}

		@Override
		public void run() {
			PlayTimeStatistics.getInstance().stop();
		}
	}
