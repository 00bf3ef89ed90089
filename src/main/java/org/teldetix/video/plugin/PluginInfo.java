package org.teldetix.video.plugin;

/**
 * Where a loaded plugin lives: its apk file, its native library folder and its package name.
 */
public class PluginInfo {

	private String pluginPath;

	private String nativeLibraryDir;

	private String packageName;

	public PluginInfo(String pluginPath, String nativeLibraryDir, String packageName) {
		this.pluginPath = pluginPath;
		this.nativeLibraryDir = nativeLibraryDir;
		this.packageName = packageName;
	}

	public String getPluginPath() {
		return pluginPath;
	}

	public String getNativeLibraryDir() {
		return nativeLibraryDir;
	}

	/**
	 * The plugin's own package name; empty means the host's is used.
	 */
	public String getPackageName() {
		return packageName;
	}
}
