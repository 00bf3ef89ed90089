/*
 * Holds three mutable static strings, empty by default, shared process-wide.
 */
package com.oppo.upgrade.util;

/**
 * 全局配置信息
 */
public final class GlobalConfig {
	public static String textA = "";
	public static String textB = "";
	public static String packageName = "";
}
