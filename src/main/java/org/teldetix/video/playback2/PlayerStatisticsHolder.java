/*
 * Eager PlayerStatistics, created at class load and read by PlayerStatistics.getInstance.
 */
package org.teldetix.video.playback2;

class PlayerStatisticsHolder {
	public static PlayerStatistics instance=new PlayerStatistics();
}
