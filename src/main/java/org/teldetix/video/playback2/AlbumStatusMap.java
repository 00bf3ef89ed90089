/*
 * Empty package-private class with only a default constructor.
 */
package org.teldetix.video.playback2;

class AlbumStatusMap {

	AlbumStatusMap() {
		super();
	}
}
