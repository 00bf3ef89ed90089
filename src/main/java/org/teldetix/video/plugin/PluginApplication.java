/*
 * Acts as an Application built on a supplied base context: it reports itself as both application
 * and base context, gives a fixed package name, and returns the ApplicationInfo passed in.
 */
package org.teldetix.video.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class PluginApplication extends Application {
	private ApplicationInfo applicationInfo = null;

	public PluginApplication(ApplicationInfo applicationInfo, Context baseContext) {
		super.attachBaseContext(baseContext);
		this.applicationInfo = applicationInfo;
	}
	
	@Override
	public Context getApplicationContext() {
		return this;
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		// A null ApplicationInfo from the constructor falls back to the inherited lookup on the
		// base context.
		return applicationInfo == null ? super.getApplicationInfo() : applicationInfo;
	}

	@Override
	public Context getBaseContext() {
		return this;
	}

	@Override
	public String getPackageName() {
		return "com.video.qiyi.sdkplayer";
	}
}
