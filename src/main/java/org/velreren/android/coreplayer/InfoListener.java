/*
 * Forwards player info events to the HwVideoView's client infoListener when one is set, and always
 * returns false, so events are reported as not handled.
 */
package org.velreren.android.coreplayer;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
          final HwVideoView videoView;
          InfoListener(HwVideoView videoView){
        	  this.videoView = videoView;
          }
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if ( videoView. infoListener != null) {
				videoView. infoListener.onInfo(mp, what, extra);
			}
			return false;
		}

}
