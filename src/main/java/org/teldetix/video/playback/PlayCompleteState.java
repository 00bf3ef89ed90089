/*
 * Enum of three play-completion states; it declares no fields or methods.
 */
package org.teldetix.video.playback;

public enum PlayCompleteState {

	NO_PLAY,
	
	NORMAL_PLAY_COMPLETE,
	
	TRY_PLAY_COMPLETE
}
