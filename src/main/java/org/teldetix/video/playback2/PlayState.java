/*
 * Playback stages from address lookup through ads, play, pause, error and completion, delivered to
 * PlayStateListener.
 */
package org.teldetix.video.playback2;

public enum PlayState {
	GETADDR, GETADDR_SUCCESS, ONPREPARE, PLAYING_PRE_ADS, PLAYING_MID_ADS, PLAYING, PAUSE, USERPAUSE, ERROR, ONCOMPLETE;
}
