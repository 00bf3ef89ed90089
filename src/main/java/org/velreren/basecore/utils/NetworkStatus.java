package org.velreren.basecore.utils;

/** The kind of network the device is on; OFF comes first, as callers compare ordinals. */
public enum NetworkStatus {
	OFF,
	WIFI,
	MOBILE_2G,
	MOBILE_3G,
	MOBILE_4G,
	OTHER
}
