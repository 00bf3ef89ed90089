/*
 * A callback with two events: a status change carrying a size flag and download text, and
 * readiness.
 */
package org.teldetix.video.playback3;

public interface StateCallback {
	
	void onStatusChanged(boolean hasSizeInfo, String downloadInfo);
	
	void onReady();
}
