/*
 * Lists download states and looks one up by its ordinal position, returning null when no constant
 * has that position.
 */
package org.velreren.android.corejar.model;

public enum DownloadStatus {
	DEFAULT, DOWNLOADING, FINISHED, WAITING, FAILED, PAUSING, STARTING;

	public static DownloadStatus getByValue(int value) {
		for (DownloadStatus item : values()) {
			if (item.ordinal() == value)
				return item;
		}
		return null;
	}
}
