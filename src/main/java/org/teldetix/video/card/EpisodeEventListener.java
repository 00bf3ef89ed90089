/*
 * Receives an episode event kind with an untyped payload.
 */
package org.teldetix.video.card;

public interface EpisodeEventListener {
    void onEpisodeEvent(EpisodeEventType type, Object data);
}
