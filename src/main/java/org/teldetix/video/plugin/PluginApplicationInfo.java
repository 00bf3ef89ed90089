package org.teldetix.video.plugin;

import android.content.pm.ApplicationInfo;

/**
 * The host's application info, copied so the plugin can point nativeLibraryDir elsewhere.
 */
public class PluginApplicationInfo extends ApplicationInfo {

	public PluginApplicationInfo(ApplicationInfo orig) {
		super(orig);
	}
}
