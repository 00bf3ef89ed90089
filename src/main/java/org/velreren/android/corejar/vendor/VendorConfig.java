package org.velreren.android.corejar.vendor;

import org.velreren.android.corejar.h.PlayerSettings;

/**
 * Whether the player runs embedded in a vendor's (partner's) app. The partner facade marks the
 * settings ready when it sets the SDK up; in that mode the player leaves next-episode, network
 * tip and copyright handling to the host app.
 */
public class VendorConfig {
	private static final VendorConfig INSTANCE = new VendorConfig();

	public static VendorConfig getInstance() {
		return INSTANCE;
	}

	public boolean isVendorMode() {
		return PlayerSettings.getInstance().isReady();
	}

	/** Whether pushed (DLNA) play state is applied: the settings' enabled flag. */
	public boolean isDlnaEnabled() {
		return PlayerSettings.getInstance().isEnabled();
	}
}
