/*
 * Source category kept in PlaybackSession, starting as UNKOWN.
 */
package org.teldetix.video.playback2;

public enum PlaySourceType {
	UNKOWN,
	EPISODE,
	ARROUNDVIDEO,
	GUESSYOULIKE
}
