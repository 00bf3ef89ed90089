/*
 * Passes every call through to the wrapped context except the package name, which is always a
 * fixed string.
 */
package org.teldetix.video.plugin;

import android.content.Context;
import android.content.ContextWrapper;

public class SdkPackageContextWrapper extends ContextWrapper {

	public SdkPackageContextWrapper(Context base) {
		super(base);
	}

	@Override
	public String getPackageName() {
		return "com.video.qiyi.sdkplayer";
	}
}
