/*
 * Maps numeric string ids to Android application package names.
 */
package org.velreren.android.corejar.common;

import java.util.HashMap;

// 应用包名.
final class AppPackageMap extends HashMap<String, String> {
	{
        put("1", "com.baidu.appsearch"); // 百度应用
        put("2", "cn.opda.a.phonoalbumshoushou");
	}
}
