/*
 * Lists how playback was reached, as sorted out by PlayerUtils.getPlayType.
 */
package org.teldetix.video.control;

public enum PlayType {
    UNKNOWN,
    EPISODE,
    GUESS_LIKE,
    SURROUND,
    DOWNLOAD_RATE;
}
