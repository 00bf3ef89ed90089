/*
 * Empty interface that declares no methods for implementers to provide.
 */
package org.teldetix.video.playback;

public interface PlayerListener {
}
