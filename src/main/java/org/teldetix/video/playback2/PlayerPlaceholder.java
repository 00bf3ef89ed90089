/*
 * Declares an empty package-private class with no members.
 */
package org.teldetix.video.playback2;

class PlayerPlaceholder {
}
