package org.velreren.android.coreplayer.utils;

/**
 * The local player library's settings: which decoder a video plays with, and the platform the
 * player runs on (phone or pad).
 */
public class LocalPlayerLib {

	public enum VIDEO_DECODE_TYPE {
		TYPE_MP4, TYPE_TS, TYPE_TSHW, TYPE_LOCAL
	}

	private static LocalPlayerLib instance;

	private DeviceType platformType = DeviceType.GPHONE;

	public static synchronized LocalPlayerLib getInstance() {
		if (instance == null) {
			instance = new LocalPlayerLib();
		}
		return instance;
	}

	public void setLocalPlayerPlatformType(DeviceType type) {
		platformType = type;
	}

	public DeviceType getLocalPlayerPlatformType() {
		return platformType;
	}
}
