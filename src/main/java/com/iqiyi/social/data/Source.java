package com.iqiyi.social.data;

/**
 * 评论来源
 * 
 */
public class Source {
	/**
	 * 奇谈Android平台
	 */
	public static final String QITAN_ANDORID = "32";
	
	/**
	 * 奇谈iphone平台
	 */
	public static final String QITAN_IPHONE = "31";
	
	/**
	 * 奇谈wap
	 */
	public static final String QITAN_WAP = "30";
	
	/**
	 * 解屏
	 */
	public static final String QIYI_JIEPING = "23";
	
	/**
	 * 云音聆听
	 */
	public static final String QIYI_YINGYIN = "34";
	
	/**
	 * 奇谈
	 */
	public static final String QITAN = "0";

	/**
	 * 视频pad
	 */
	public static final String IQIYI_VIDEO_IPAD = "45";

	/**
	 * 视频iphone
	 */
	public static final String IQIYI_VIDEO_IPHONE = "44";

	/**
	 * 视频windows phone
	 */
	public static final String IQIYI_VIDEO_WINDOWS_PHONE = "46";

	/**
	 * 视频windows pad
	 */
	public static final String IQIYI_VIDEO_WINDOWS_PAD = "47";

	/**
	 * 视频Android phone
	 */
	public static final String IQIYI_VIDEO_ANDROID_PHONE = "42";

	/**
	 * 视频Android pad
	 */
	public static final String IQIYI_VIDEO_ANDROID_PAD = "43";

	/**
	 * 其他应用
	 */
	public static final String IQIYI = "21";

	/**
	 * 新浪微博
	 */
	public static final String SINA_WEIBO = "1";

	/**
	 * QQ空间
	 */
	public static final String QQ_SPACE = "2";

	/**
	 * 腾讯微博
	 */
	public static final String TENCENT_WEIBO = "3";

	/**
	 * 人人网
	 */
	public static final String RENREN = "4";
}
