package org.velreren.android.corejar;

/** The player's flags under the name some callers use: they are {@link PlaybackFlags}. */
public class PlayerFlags extends PlaybackFlags {
	private PlayerFlags() {
	}
}
