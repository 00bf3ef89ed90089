/*
 * Kinds of episode events; LocalEpisodeCache posts LOCAL_EPISODE with null data once local
 * episodes load.
 */
package org.teldetix.video.card;

public enum EpisodeEventType {
    UNKNOW,
    ALL_REFLACTION,
    PARTLY_REFLACTION,
    DETAIL,
    EPISODE,
    EPISODE_ADD,
    EPISODE_OFFLINE,
    EPISODE_OFFLINE_ADD,
    GUESS_LIKE,
    ROUND,
    COMMENT,
    LOCAL_EPISODE,
    FULL_EPISODE
}
