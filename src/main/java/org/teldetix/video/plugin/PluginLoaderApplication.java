/*
 * Builds an Application for a plugin package on top of a host Application. attach copies the
 * host's mLoadedApk field by reflection, wraps the host as base context, then builds a separate
 * AssetManager, Resources, Theme and ApplicationInfo from the plugin's path. The getters then
 * return these plugin objects instead of the host's. attach must run first; before it, the
 * resource getters return null.
 */
package org.teldetix.video.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.reflect.Field;

import org.velreren.pluginlibrary.utils.JavaCalls;

public class PluginLoaderApplication extends Application {

	private Context hostContext = null;
	private PluginInfo pluginInfo;
	private Resources pluginResources = null;
	private AssetManager pluginAssets = null;
	private Resources.Theme pluginTheme = null;
	private ApplicationInfo pluginApplicationInfo = null;
	
	/**
	 * Needs hostContext and pluginInfo to be set, so attach calls it last. If creating the
	 * AssetManager fails, only a stack trace is printed and pluginAssets stays null.
	 */
	private void initResources() {
		try {
			pluginAssets = AssetManager.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		String pluginPath = pluginInfo.getPluginPath();
		// The AssetManager is pointed at the plugin file by calling its addAssetPath method
		// reflectively.
		JavaCalls.callMethod(pluginAssets, "addAssetPath", new Object[]{pluginPath});
		
		Resources superRes = hostContext.getResources();
		Configuration newConfig = new Configuration();
		newConfig.setTo(superRes.getConfiguration());
		// Works on a copy of the host configuration with orientation set to undefined, so the
		// host's own Configuration is left unchanged.
		newConfig.orientation = Configuration.ORIENTATION_UNDEFINED;
		
		pluginResources = new Resources(pluginAssets, superRes.getDisplayMetrics(), newConfig);
		pluginTheme = pluginResources.newTheme();
		
		// Starts from the host's application info and replaces the native library directory only
		// when the plugin gives a non-empty one.
		pluginApplicationInfo = new PluginApplicationInfo(hostContext.getApplicationInfo());
		if (!TextUtils.isEmpty(pluginInfo.getNativeLibraryDir())) {
			pluginApplicationInfo.nativeLibraryDir = pluginInfo.getNativeLibraryDir();
		}
	}
	
	/**
	 * Looks up mLoadedApk as a public field on the parent's runtime class. If it is missing or
	 * can't be accessed, the error is printed and attach carries on. The base context becomes a
	 * PluginContextWrapper around the host, which sends resource lookups back to this object.
	 */
	public void attach(Application parent, PluginInfo pluginApk) {
		try {
			Field f = parent.getClass().getField("mLoadedApk");
			f.set(this, f.get(parent));
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		super.attachBaseContext(new PluginContextWrapper(this, parent));
		this.hostContext = parent;
		this.pluginInfo = pluginApk;
		initResources();
	}
	
	@Override
	public Context getApplicationContext() {
		return this;
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return pluginApplicationInfo;
	}

	@Override
	public AssetManager getAssets() {
		return pluginAssets;
	}

	@Override
	public Context getBaseContext() {
		return this;
	}

	@Override
	public String getPackageName() {
		// A null or empty plugin package name falls back to the inherited package name.
		return !TextUtils.isEmpty(pluginInfo.getPackageName()) ? pluginInfo.getPackageName() : super.getPackageName();
	}

	@Override
	public Resources getResources() {
		return pluginResources;
	}

	@Override
	public Resources.Theme getTheme() {
		return pluginTheme;
	}
}
