package com.oppo.upgrade.common;

/**
 * 全局配置信息
 */
public final class GlobalConfig {
	public static String textA = "";
	public static String textB = "";
}
