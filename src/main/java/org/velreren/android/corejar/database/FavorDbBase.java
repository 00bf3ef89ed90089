/*
 * Holds what code for the favourites table needs: the column names and create statement for
 * favor_tbl, one SqliteHelper per instance, and a log tag taken from the runtime class name.
 */
package org.velreren.android.corejar.database;

import android.content.Context;

/**
 * Subclasses reach the table through the protected columns array and dbHelper.
 */
public class FavorDbBase {

	/**
	 * 表字段名
	 */
	protected static final String[] columns = { "id", "_id", "a_t", "a_cid",
			"a_tvfcs", "a_ps", "_img", "tv_id", "user", "status",
			"chase_ps", "_pc", "t_pc", "add_time", "v2_img" };
	/**
	 * 建表语句
	 */
	public static final String createTableSql = new StringBuffer()
			.append("create table ")
			.append("favor_tbl")
			.append("(")
			.append(columns[0])
			.append(" integer primary key, ")
			.append(columns[1])
			.append(" text, ")
			.append(columns[2])
			.append(" text, ")
			.append(columns[3])
			.append(" text, ")
			.append(columns[4])
			.append(" text, ")
			.append(columns[5])
			.append(" integer, ")
			.append(columns[6])
			.append(" text, ")
			.append(columns[7])
			.append(" text, ")
			.append(columns[8])
			.append(" text, ")
			.append(columns[9])
			.append(" integer, ")
			.append(columns[10])
			.append(" integer, ")
			.append(columns[11])
			.append(" integer, ")
			.append(columns[12])
			.append(" integer, ")
			.append(columns[13])
			.append(" text, ")
			.append(columns[14])
			.append(" text);")
			.toString();

	protected SqliteHelper dbHelper;

	/**
	 * getClass() is resolved at runtime, so each subclass logs under its own simple name.
	 */
	protected final String logTag = getClass().getSimpleName();

	/**
	 * The helper is created here but not opened.
	 */
	public FavorDbBase(Context content) {
		dbHelper = new SqliteHelper(content);
	}
}
