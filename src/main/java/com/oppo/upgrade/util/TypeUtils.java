/*
 * getType returns TYPE_NORMAL, which is 0, for every context without reading it.
 */
package com.oppo.upgrade.util;

import android.content.Context;

/**
 * 应用类型：10 为特殊类型，其余为普通应用
 */
public final class TypeUtils {

	public static final int TYPE_NORMAL = 0;

	public static int getType(Context context) {
		return TYPE_NORMAL;
	}
}
