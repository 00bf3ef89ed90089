package org.velreren.pluginlibrary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the plugin library's file helper (the plugin library itself is not available):
 * writes bytes to a file, creating its folder.
 */
public class Util {

	public static void writeToFile(byte[] data, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
