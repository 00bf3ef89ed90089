package org.velreren.android.corejar.common;

/** 设备类型 */
public enum DeviceType {
	/**
	 * Renaming a constant changes what name() and valueOf() give or accept.
	 */
	GPHONE, // 普通手机
	GPAD // 平板
}
