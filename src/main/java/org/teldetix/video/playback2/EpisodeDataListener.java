package org.teldetix.video.playback2;

import org.teldetix.video.card.EpisodeEventListener;
import org.teldetix.video.card.EpisodeEventType;
import org.teldetix.video.card.PlayerLogic;

/**
 * Registered by VideoPlayer for the episode and reflection events: when new episode data arrives
 * the play index of the current video is found again, so the next video is picked from it.
 */
class EpisodeDataListener implements EpisodeEventListener {

	final VideoPlayer owner;

	EpisodeDataListener(VideoPlayer host) {
		owner = host;
	}

	@Override
	public void onEpisodeEvent(EpisodeEventType type, Object data) {
		if (owner.playExtra != null) {
			PlayerLogic.getInstance().updatePlayIndex();
		}
	}
}
