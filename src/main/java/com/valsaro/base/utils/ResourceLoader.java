/*
 * Opens a classpath resource through the class of a private singleton. A path without a leading
 * slash resolves relative to this class's package, and a missing resource yields null.
 */
package com.valsaro.base.utils;

import java.io.InputStream;

public class ResourceLoader {
	private static ResourceLoader instance = new ResourceLoader();

	private ResourceLoader() {
	}

	public static InputStream openResource(final String path) {
		return instance.getClass().getResourceAsStream(path);
	}
}
