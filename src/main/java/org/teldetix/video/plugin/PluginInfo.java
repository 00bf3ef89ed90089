package org.teldetix.video.plugin;

/**
 * Where a loaded plugin lives: its apk file and its native library folder.
 */
public class PluginInfo {

	private String pluginPath;

	private String nativeLibraryDir;

	public PluginInfo(String pluginPath, String nativeLibraryDir) {
		this.pluginPath = pluginPath;
		this.nativeLibraryDir = nativeLibraryDir;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public String getNativeLibraryDir() {
		return nativeLibraryDir;
	}
}
