package org.velreren.android.corejar;

/** The player's data cache under the name some callers use: it is {@link PlayerDataCache}. */
public class DataCache extends PlayerDataCache {
	private DataCache() {
	}
}
