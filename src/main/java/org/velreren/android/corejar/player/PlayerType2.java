package org.velreren.android.corejar.player;

/**
 * 播放器枚举类
 */
public enum PlayerType2 
{
	/**
	 * Ordinals follow declaration order; inserting a constant shifts every later ordinal.
	 */
	PPS_LOCALSERVER_LOCAL,
	PPS_LOCALSERVER_ONLINE,
	PPS_LOCALSERVER_LIVE,
	PPS_LOCALSERVER_F4V,
	PPS_FFMPEG_PFV,
	PPS_NEW_LIVE,
	QIYI$PPS_MP4,
	QIYI_TS,
	QIYI_TS_HARDWARE,
	LOCAL_SYSTEM,
	WANGNENG,
	TS_NEW_LIVE,
	BIGCORE_HIGH,
	BIGCORE_LOW,
	BIGCORE_LOCAL;
}
