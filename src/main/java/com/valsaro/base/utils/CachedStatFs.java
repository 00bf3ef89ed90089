/*
 * StatFs that remembers the path it was built for, so StorageUtil can tell whether a cached
 * instance matches a requested path.
 */
package com.valsaro.base.utils;

import android.os.StatFs;

public class CachedStatFs extends StatFs {
	private String path;

	public CachedStatFs(final String path) {
		super(path);
		setPath(path);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
