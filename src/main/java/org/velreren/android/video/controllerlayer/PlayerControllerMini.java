package org.velreren.android.video.controllerlayer;

import org.velreren.android.video.controllerlayer.playimpl.BaseMiniPlayerAgent;

/**
 * The mini (floating) player's logic: its play agent, which the mini player's host registers.
 */
public class PlayerControllerMini {

	private BaseMiniPlayerAgent mMiniPlayAgent;

	public BaseMiniPlayerAgent getMiniPlayAgent() {
		return mMiniPlayAgent;
	}

	public void setMiniPlayAgent(BaseMiniPlayerAgent miniPlayAgent) {
		mMiniPlayAgent = miniPlayAgent;
	}
}
