package org.velreren.android.corejar.common;

/** 播放模式 */
public enum PlayerMode {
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
