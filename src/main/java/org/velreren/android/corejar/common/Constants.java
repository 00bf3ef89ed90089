package org.velreren.android.corejar.common;

public class Constants {
/** 播放模式 */
public enum CLIENT_TYPE {
	/**
	 * Names are used by name() and valueOf(); renaming a constant changes both.
	 */
	BASE_LINE_PHONE, 
	BASE_LINE_PAD,
	/** 音频 */
	MUSIC, 
	DOCUMENTAEY, 
	SELECTION, 
	/** 百度SDK播放模式 */
	BAIDU_PLAYER_SDK,
	/** 动漫播放 */
	CARTOON
}

/** 设备类型 */
public enum PLATFORM_TYPE {
	/**
	 * Renaming a constant changes what name() and valueOf() give or accept.
	 */
	GPHONE, // 普通手机
	GPAD // 平板
}

/** 播放器的屏幕状态 */
public enum SCREEN_STATUS {
	SCREEN_DEFAULT,
	SCREEN_MINI
}
}
