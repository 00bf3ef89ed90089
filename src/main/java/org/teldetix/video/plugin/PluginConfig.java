package org.teldetix.video.plugin;

/**
 * What a host hands to QYAppFacede.initApp when it loads the player as a plugin itself.
 */
public class PluginConfig extends PluginInfo {

	public PluginConfig(String pluginPath, String nativeLibraryDir, String packageName) {
		super(pluginPath, nativeLibraryDir, packageName);
	}
}
