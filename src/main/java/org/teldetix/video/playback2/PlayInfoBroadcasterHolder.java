/*
 * Keeps the PlayInfoBroadcaster instance, created at class load, that
 * PlayInfoBroadcaster.getInstance returns.
 */
package org.teldetix.video.playback2;

class PlayInfoBroadcasterHolder {
	static PlayInfoBroadcaster instance = new PlayInfoBroadcaster();
}
