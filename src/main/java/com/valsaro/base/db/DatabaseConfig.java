/*
 * Holds the schema version constants the opener compares against, and the database directory,
 * which setDbDirectory stores and creates on disk if it is absent.
 */
package com.valsaro.base.db;

import java.io.File;

public class DatabaseConfig {
	public static final Integer VERSION_1 = 1;
	public static final Integer VERSION_2 = 2;
	public static final Integer VERSION_3 = 3;
	public static final Integer CURRENT_VERSION = VERSION_3;

	/**
	 * Null until setDbDirectory runs; the opener appends the file name directly to this string, so
	 * it needs a trailing separator.
	 */
	public static String dbDirectory = null;
	public static void setDbDirectory(String dir) {
		dbDirectory = dir;
		File dbFile = new File(DatabaseConfig.dbDirectory);
		if (!dbFile.exists()) dbFile.mkdirs();
	}

}
