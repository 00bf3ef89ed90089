/*
 * UI phases of the player, from init and dialogs through pre and mid ads, playing or jumping, to
 * video playing.
 */
package org.teldetix.video.playback2;

public enum PlayerUiState {
	DIALOG_SHOWING, INIT, RECOMMEND_SHOWING, PRE_AD_JUMPING, MID_AD_JUMPING, PRE_AD_PLAYING, MID_AD_PLAYING, VIDEO_PLAYING;
}
