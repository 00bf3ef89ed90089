/*
 * Two device kinds; ChannelUtils picks its channel name from these.
 */
package org.velreren.android.coreplayer.utils;

public enum DeviceType{
	GPHONE,
	GPAD
}
