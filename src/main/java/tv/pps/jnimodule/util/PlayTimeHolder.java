/*
 * Keeps the PlayTimeStatistics instance, which is created eagerly when this class is first
 * initialized.
 */
package tv.pps.jnimodule.util;

class PlayTimeHolder {
	public static PlayTimeStatistics instance = new PlayTimeStatistics();
}
