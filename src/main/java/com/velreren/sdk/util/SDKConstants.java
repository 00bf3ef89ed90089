/*
 * Shared string keys and flags for the SDK: intent extra names for album id, tv id and
 * continuous-play type, a play-time broadcast action, and a few mutable static flags.
 */
package com.velreren.sdk.util;

public class SDKConstants {
	/**
	 * 智能
	 */
	public final static String CONTINUE_SUPPORT = "0";
	/**
	 * 非智能
	 */
	public final static String CONTINUE_NO_SUPPORT = "1";
	public static final String PARAM_FLAG_RECOMMEND_AREA = "ipad01";
	public final static String CLIENT_VERSION = "4.9.1";

	public final static String TGSTATISTICS_KEY = "YOUR_TGSTATISTICS_KEY";
	/**
	 * 专辑ID键值
	 */
	public static final String INTENT_ALBUM_ID = "album_id";
	/**
	 * tvId
	 */
	public static final String INTENT_TV_ID = "tv_id";
	/**
	 * 连播智能类型
	 */
	public static final String INTENT_CONTINUE_TYPE = "continue_type";
	/**
	 * 当前离线下载来源
	 */
	public static final String DOWNLOAD_SOURCE_91 = "QiYiVideo_Local/QiYiVideo_91";
	/**
	 * 是否是91离线下载的影片
	 */
	public static boolean IS_OFFlINE_91_VIDEO = true;
	/**
	 * Not final, so any code can change this flag at runtime, and readers see whatever was last
	 * written.
	 */
	public static boolean mStartPlayerFromSpecialTopic = false;

	/**
	 * Broadcast action string, left non-final like the keys below, so it can be reassigned.
	 */
	public static String COOLPAD_PLAY_TIME_BROADCAST = "com.velreren.video.playTime";

	/**
	 * These bundle keys are public and non-final, so a reassignment changes them for every reader.
	 */
	public static String IMAGE_URL = "imageurl";
	public static String ALBUM_ID = "albumId";
	public static String TV_ID = "tvId";
	public static String TITLE = "title";
	public static String PLAY_TIME = "playtime";

	public static String EXTRA_NAME_CODE_RATE = "EXTRA_NAME_CODE_RATE";

	public final static String MKEY = "YOUR_MKEY";
	/**
	 * 微信分享使用的渠道号
	 */
	public final static String WEIXIN_PARAM_MSRC = "3_31_56";
}
