/*
 * Wraps a host context but answers application info, assets, package name, resources and theme
 * from the given Application, and reports itself as its own application and base context.
 */
package org.teldetix.video.plugin;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

class PluginContextWrapper extends ContextWrapper {

	private Application application = null;
	
	public PluginContextWrapper(Application app, Context base) {
		super(base);
		application = app;
	}
	
	@Override
	public Context getApplicationContext() {
		// Returning this rather than the base context keeps callers inside the wrapper, so they
		// still get the redirected lookups.
		return this;
	}
	
	@Override
	public ApplicationInfo getApplicationInfo() {
		return application.getApplicationInfo();
	}

	@Override
	public AssetManager getAssets() {
		return application.getAssets();
	}

	@Override
	public Context getBaseContext() {
		return this;
	}

	@Override
	public String getPackageName() {
		return application.getPackageName();
	}

	@Override
	public Resources getResources() {
		return application.getResources();
	}

	@Override
	public Resources.Theme getTheme() {
		return application.getTheme();
	}
}
