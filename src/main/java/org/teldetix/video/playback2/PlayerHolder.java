/*
 * Creates a PlaybackDialogManager once, when the class first loads.
 */
package org.teldetix.video.playback2;

class PlayerHolder {

	static PlaybackDialogManager instance=new PlaybackDialogManager();

	PlayerHolder() {
		super();
	}
}
