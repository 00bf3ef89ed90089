/*
 * Enum with a single constant, ISALBUMSUCCESS, and no fields or methods.
 */
package org.teldetix.video.playback;

public enum AlbumResult {

	ISALBUMSUCCESS
	
}
