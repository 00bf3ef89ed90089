/*
 * Holds one PlayInfoManager, created when the class loads and shared as a static field across the
 * package.
 */
package org.teldetix.video.playback2;

class ComHolder {
	static PlayInfoManager comInstance = new PlayInfoManager();
}
