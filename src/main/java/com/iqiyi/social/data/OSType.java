package com.iqiyi.social.data;

/**
 * 
 * @ClassName: OSType
 * @Description: 操作系统类型
 * 
 */
public class OSType {
	// IOS
	public static final String IOS = "1";
	// Android
	public static final String ANDROID = "2";
	// 预设为Win
	public static final String WINPHONE = "3";
}
