/*
 * Message codes for player interface results, numbered 0x6001 to 0x600b.
 */
package org.teldetix.video.constants;

/**
 * 功能：  播放器接口消息定义。
 */
public class PlayerInterfaceMSG
{
	/**
	 * FAILURE (0x6002) is declared before SUCCESS (0x6001), so source order is not value order.
	 */
	public  static final int EVENT_GET_ALBUM_FAILURE = 0x6002 ;
	public  static final int EVENT_GET_ALBUM_SUCCESS = 0x6001 ;
	public  static final int EVENT_TOUCH_REAL_MP4_SUCCESS = 0x6003 ;
	public  static final int EVENT_TOUCH_REAL_MP4_FAILURE = 0x6004 ;
	public  static final int EVENT_PLAY_VIDEO = 0x6005 ;
	public  static final int EVENT_DIRECTIONFLOW_SUCCESS = 0x6006 ;
	public  static final int EVENT_DIRECTIONFLOW_FAIL = 0x6007 ;
	public  static final int EVENT_DIRECTIONFLOW_LOWER = 0x6008 ;
	public  static final int EVENT_NO_COPYRIGHT = 0x6009 ;
	public  static final int EVENT_DIRECTIONFLOW_OTHER = 0x600a ;
	public  static final int EVENT_DIRECTIONFLOW_NO_ORDER = 0x600b ; 
}
