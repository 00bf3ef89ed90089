/*
 * Callback receiving each new PlayState with optional extra arguments; PlayStateHandler implements
 * it.
 */
package org.teldetix.video.playback2;

public interface PlayStateListener {
	void onStateChanged(PlayState newState, Object... params);
}
