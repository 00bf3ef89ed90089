package org.velreren.android.corejar.thread.impl;

/**
 * Asks the ad mixer for the pause ad: the cue point request without the cue point's time.
 */
public class IfacePauseAdTask extends IfaceAdCuePointTask {
	private static final String[] NAMES = { "tvid", "vid", "rate", "albumid", "cid", "sdkv", "duration", "retry",
			"err", "dl", "pps", "ut" };

	@Override
	protected int getMethod() {
		return 4154;
	}

	@Override
	protected String getSlot() {
		return "pause";
	}

	@Override
	protected String[] getParamNames() {
		return NAMES;
	}
}
