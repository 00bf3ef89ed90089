/*
 * Builds the lists of SQL statements the opener runs: the full current schema for a new database,
 * or the per-version upgrade steps for an older one. getMigrationsBetween joins the steps in
 * ascending version order, so each version's statements can rely on the earlier ones having run.
 * The base schema already has every column the upgrades add, so a new database never needs them.
 */
package com.valsaro.base.db;

import com.valsaro.base.download.SegmentTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库版本<br>
 */
public class DatabaseMigrations {

	public static ArrayList<String> getMigrationsBetween(
			int olderApiVersion, int newerApiVersion) {
		ArrayList<String> allMigrations = new ArrayList<String>();

		// Starts just after the older version. From 1 to 3 it collects version 2's four statements
		// and then version 3's one, five in total. If older is not below newer, the list is empty.
		for (int version = olderApiVersion + 1; version <= newerApiVersion; version++) {
			List<String> versionMigrations = getMigrationsForVersion(version);
			if (versionMigrations != null && versionMigrations.size() > 0) {
				allMigrations.addAll(versionMigrations);
			}
		}
		return allMigrations;
	}

	public static List<String> getMigrations() {
		return getBaseMigrations();
	}

	private static List<String> getMigrationsForVersion(int version) {
		List<String> migrations = new ArrayList<String>();

		switch (version) {
		case 2:
			StringBuilder builder1 = new StringBuilder();
			builder1.append("ALTER TABLE ").append(VideoDownloadSchema.TABLE_NAME)
					.append(" ADD COLUMN ").append(VideoDownloadSchema.TABLE_COLUMN_DEFINITION)
					.append(" INTEGER");
			migrations.add(builder1.toString());
			StringBuilder builder2 = new StringBuilder();
			builder2.append("ALTER TABLE ").append(VideoDownloadSchema.TABLE_NAME)
					.append(" ADD COLUMN ").append(VideoDownloadSchema.TABLE_COLUMN_DOWNLOAD_PROGRESS)
					.append(" FLOAT");
			migrations.add(builder2.toString());
			migrations.add(SegmentTable.createTableSql());
			// Copies each existing download row into the segment table, so it must come after the
			// table is created on the line above.
			migrations.add(getSegmentMigrationSql());
			break;
		case 3:
			StringBuilder builder3 = new StringBuilder();
			// Existing rows read site as 1 after this step. Raising CURRENT_VERSION needs a new
			// case here and the same column in the base schema.
			builder3.append("ALTER TABLE ").append(VideoDownloadSchema.TABLE_NAME)
					.append(" ADD COLUMN ").append(VideoDownloadSchema.TABLE_COLUMN_SITE)
					.append(" INTEGER DEFAULT '1' ");
			migrations.add(builder3.toString());
			break;
		default:
			break;
		}

		return migrations;
	}


	private static List<String> getBaseMigrations() {
		List<String> migrations = new ArrayList<String>();
		migrations.add(VideoDownloadSchema.getCreateTableSql());
		migrations.add(SegmentTable.createTableSql());
		return migrations;
	}

	/**
	 * Maps the old download columns one to one into the segment table and gives every copied row
	 * serial 1. The table and column names here are literals, not schema constants.
	 */
	private static String getSegmentMigrationSql() {
		return "INSERT INTO video_download_segment(" +
				"quality_vid," +
				"serial," +
				"url," +
				"file_name," +
				"file_path," +
				"file_size," +
				"file_duration," +
				"status" +
				")" +
				"SELECT " +
				"vid,1," +
				"download_url,save_filename,save_url,total_filesize,time_length,is_finished FROM t_videodownload";
	}
}
