/*
 * Empty package-private class with no fields or methods.
 */
package org.teldetix.video.playback3;

class LegacyStubTwo {
}
