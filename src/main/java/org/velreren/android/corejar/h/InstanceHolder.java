package org.velreren.android.corejar.h;

/**
 * 全局只应有一个单例对象PlayerSettings，通过这个类持有
 */
class InstanceHolder {
	/**
	 * PlayerSettings的单例
	 */
	static PlayerSettings instance = new PlayerSettings();
}
