package org.teldetix.video.card;

/**
 * @Description 占位符<br>
 */
class PlaybackPlaceholder {
}
