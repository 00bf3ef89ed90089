/*
 * Shared constant table for channel filter keys, player core ids, interface and local download way
 * codes, download status change types and download source folders. It also has a URL matching
 * pattern and a method that turns a download way code into a short label. The only mutable state
 * is the two public static fields IS_OFFlINE_91_VIDEO and debug_loadLibtype, which any class can
 * change.
 */
package org.velreren.android.corejar.utils;

import java.util.regex.Pattern;

public class Constants
{
	// 频道页筛选分类标识
	public static final String CHANNEL_TYPE = "type";
	public static final String CHANNEL_REGION = "region";
	public static final String CHANNEL_SORT = "sort";
	public static final String CHANNEL_AGE = "age";
	public static final String CHANNEL_LETTER = "letter";
	
	/**
	 * Core ids are Strings "0" to "5", not ints, so callers must compare them with equals.
	 */
	public static final String QIYI_OLD_CORE = "0";
	public static final String BIGPLAY_CORE = "1";
	public static final String QIYIPPS_CORE = "2";
	public static final String QIYI_CORE = "3";
	public static final String SYSTEM_CORE = "4";
	public static final String BIGPLAY_SIMPLIFIED_CORE = "5";
	
	// 接口需要的下载参数
	public static final int INTERFACE_DOWNLOAD_WAY_NO = 0;
	/**
	 * These interface codes are numbered apart from the DOWNLOAD_WAY_* codes below, so they are
	 * not interchangeable. For example, F4V is 2 here but DOWNLOAD_WAY_F4V is 4.
	 */
	public static final int INTERFACE_DOWNLOAD_WAY_MP4 = 1;
	public static final int INTERFACE_DOWNLOAD_WAY_F4V = 2;
	public static final int INTERFACE_DOWNLOAD_WAY_PFV = 3;
	public static final int INTERFACE_DOWNLOAD_WAY_QSV = 4;

	// 下载方式类型
	public static final int DOWNLOAD_WAY_CDN = 0;
	public static final int DOWNLOAD_WAY_P2P = 1;
	public static final int DOWNLOAD_WAY_HP = 2;
	public static final int DOWNLOAD_WAY_MIX = 3;
	public static final int DOWNLOAD_WAY_F4V = 4;
	public static final int DOWNLOAD_WAY_BIGCORE = 5;
	public static final int DOWNLOAD_WAY_PC = 6;
	public static final int DOWNLOAD_WAY_HCDN = 7;
	public static final int DOWNLOAD_WAY_HCDN_DOWNLOADER = 8;
	/**
	 * Value 9 is not assigned, and the PPS download ways start at 10.
	 */
	public static final int DOWNLOAD_WAY_PPS_HP = 10;   //PPS HP
	public static final int DOWNLOAD_WAY_PPS_BP = 11;   //PPS大播放器
	public static final int DOWNLOAD_WAY_PPS_F4V = 12;  //PPS F4V
	public static final int DOWNLOAD_WAY_PPS_H5 = 13;  //PPS HTML5
	
	// 下载状态变更类型
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_STATUS = 0;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_PROGRESS = 1;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UNCERTAIN = 2;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UPDATE_CLICKED = 3;
	public static final int DOWNLOAD_STATUS_CHANGED_TYPE_UPDATE_IMGURL = 4;
	public static final int DOWNLOAD_STATUS_MODIFY_HCDN_OR_BIGCORE_WAY = 5;

	public static final int CLIENT_UPDATE_DOWNLOAD_OBJECT_CLICKED = 1;
	public static final int CLIENT_UPDATE_DOWNLOAD_OBJECT_FILIE_DIR = 2;
	public static final int CLIENT_UPDATE_DOWNLOAD_OBJECT_IMAGE_URL = 3;
	public static final int CLIENT_UPDATE_DOWNLOAD_OBJECT_STATUS = 4;

	// 下载来源
	public static final String DOWNLOAD_SOURCE_91 = "QiYiVideo_Local/QiYiVideo_91";
	public static final String DOWNLOAD_SOURCE_KUAICHUAN = "QiYiVideo_Local/Kuaichuan";
	public static final String DOWNLOAD_SOURCE_BAIDUBILEIZHEN = "QiYiVideo_Local/QiYiVideo_baidubileizhen";

	/**
	 * Public, static and not final, so it starts true and any code can switch it.
	 */
	public static boolean IS_OFFlINE_91_VIDEO = true;// 是否是91离线视频

	/**
	 * Stays null until some code assigns it.
	 */
	public static String debug_loadLibtype;
	public static final Pattern PATTERN = Pattern.compile("https?://[0-9a-zA-Z|.|/|?|=|&|:|%|_|\\-]+");

	/**
	 * Maps a DOWNLOAD_WAY_* code to a label, for example 5 (BIGCORE) gives "QSV" and 0 (CDN) gives
	 * "MP4". HCDN (7), HCDN_DOWNLOADER (8) and any unknown code have no case, so they fall through
	 * to "??".
	 */
	public static String getDownloadWayString(int downloadWay)
	{
		String downloadWayString = "??";
		switch (downloadWay)
		{
			case Constants.DOWNLOAD_WAY_CDN:
				downloadWayString = "MP4";
				break;
			case Constants.DOWNLOAD_WAY_P2P:
				downloadWayString = "QIYI-P2P";
				break;
			case Constants.DOWNLOAD_WAY_HP:
				downloadWayString = "PFV";
				break;
			case Constants.DOWNLOAD_WAY_MIX:
				downloadWayString = "MIX";
				break;
			case Constants.DOWNLOAD_WAY_F4V:
				downloadWayString = "F4V";
				break;
			case Constants.DOWNLOAD_WAY_BIGCORE:
				downloadWayString = "QSV";
				break;
			case Constants.DOWNLOAD_WAY_PC:
				downloadWayString = "PC";
				break;
			case Constants.DOWNLOAD_WAY_PPS_HP:
				downloadWayString = "PPS-HP";
				break;
			case Constants.DOWNLOAD_WAY_PPS_BP:
				downloadWayString = "PPS-BP";
				break;
			case Constants.DOWNLOAD_WAY_PPS_F4V:
				downloadWayString = "PPS_F4V";
				break;
			case Constants.DOWNLOAD_WAY_PPS_H5:
				downloadWayString = "PPS_H5";
				break;
		}
		return downloadWayString;
	}
}
