/*
 * Passes the name to ResourceUtils.getString and returns its result unchanged.
 */
package com.oppo.upgrade.util;

import android.content.Context;

/**
 * 读取应用的升级配置项（同名字符串资源）
 */
public final class ConfigReader {

	public static String getString(Context context, String name) {
		return ResourceUtils.getString(context, name);
	}
}
