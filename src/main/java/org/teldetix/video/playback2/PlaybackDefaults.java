/*
 * Two public, mutable static limits, both starting at 10000, that any code can read or reassign.
 */
package org.teldetix.video.playback2;

public class PlaybackDefaults {
	public static int maxWait = 10000;
	public static int maxRetry = 10000;
}
