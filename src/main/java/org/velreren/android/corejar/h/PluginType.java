package org.velreren.android.corejar.h;

/**
 * 采集Plugin的类型
 */
public enum PluginType {
	/**
	 * 小米采集SDK
	 */
	XiaoMi_PLugin_SDK;
}
