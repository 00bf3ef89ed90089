/*
 * Declares an empty package-private class with no fields or methods.
 */
package org.teldetix.video.playback2;

class PlaybackPlaceholder {
}
