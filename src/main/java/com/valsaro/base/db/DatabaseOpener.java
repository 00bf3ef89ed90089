/*
 * Opens the database file and brings its schema up to CURRENT_VERSION before returning it. A
 * version of 0 gets the base schema, a lower nonzero version gets the incremental steps, and a
 * higher version is returned untouched.
 */
package com.valsaro.base.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseOpener {

	/**
	 * 检查、升级数据库，返回数据库对象
	 */
	public static synchronized SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(DatabaseConfig.dbDirectory
					+ "sohutv.db", null);

			int currVersion = db.getVersion();
			// This db's version is older.
			if (currVersion < DatabaseConfig.CURRENT_VERSION) {
				db.beginTransaction();
				try {
					// SQLite reports 0 for a file whose version was never set, such as one that
					// was just created.
					if (currVersion == 0) {
						migrateFromScratch(db);
					} else {
						migrateFromVersion(db, currVersion,
								DatabaseConfig.CURRENT_VERSION);
					}
					// The version is set inside the transaction, so a failing statement rolls back
					// both the schema and the version, and the upgrade is tried again on the next
					// open.
					db.setVersion(DatabaseConfig.CURRENT_VERSION);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			}

		} catch (Exception e) {
			// Errors are only printed. The caller gets the opened database even if its upgrade
			// failed, or null if opening failed.
			e.printStackTrace();
		}
		return db;
	}

	private static void migrateFromScratch(SQLiteDatabase db) {
		List<String> migrations = DatabaseMigrations.getMigrations();
		if (migrations != null && migrations.size() > 0) {

			for (String migration : migrations) {
				db.execSQL(migration);
			}
		}
	}

	private static void migrateFromVersion(SQLiteDatabase db, int version,
			int currVersion) {
		List<String> migrations = DatabaseMigrations.getMigrationsBetween(
				version, currVersion);
		if (migrations != null && migrations.size() > 0) {
			for (String migration : migrations) {

				db.execSQL(migration);
			}
		}
	}

}
