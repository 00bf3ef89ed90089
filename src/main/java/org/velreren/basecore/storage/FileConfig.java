package org.velreren.basecore.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A small key=value configuration file (the daemon's .conf files), read when created and written
 * back on each put. A missing or unreadable file reads as empty.
 */
public class FileConfig {
	private final File file;
	private final Properties values = new Properties();

	public FileConfig(String path) {
		file = new File(path);
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					values.load(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				values.clear();
			}
		}
	}

	/** The value, or "" when the key is absent. */
	public String getString(String key) {
		return values.getProperty(key, "");
	}

	/** The value as a number, or 0 when it is absent or no number. */
	public int getInt(String key) {
		try {
			return Integer.parseInt(values.getProperty(key, "0").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Sets the value and writes the file; false when it can't be written. */
	public boolean putString(String key, String value) {
		values.setProperty(key, value == null ? "" : value);
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				values.store(out, null);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
