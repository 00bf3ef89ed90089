package org.velreren.pluginlibrary.install;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the plugin library's installer (the plugin library itself is not available): the
 * folder installed plugins live in, one folder per plugin package below it.
 */
public class PluginInstaller {

	public static File getPluginappRootPath(Context context) {
		return context.getDir("pluginapp", Context.MODE_PRIVATE);
	}
}
