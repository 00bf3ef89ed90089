package org.velreren.android.corejar.utils;

/** One storage volume: its root path and its type (1: the device's own, 2: a removable card). */
public class SdCardItem {
	public static final int TYPE_INTERNAL = 1;
	public static final int TYPE_EXTERNAL = 2;

	public String path;
	public int type;

	public SdCardItem(String path, int type) {
		this.path = path;
		this.type = type;
	}
}
