package org.velreren.android.corejar.database;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;

public class TvDao extends AppLog {
	private SqliteHelper db;

	public TvDao(Context context) {
		db = new SqliteHelper(context);
	}

	/**
	 * createSql reads indices 0 to 13. _R (index 13) is a blob; the rest are integer or text.
	 */
	public static final String[] tvColumns = new String[] { "id", "_id", "_od", "len", "_res", "_n", "desc", "_dn",
			"s_t", "e_t", "vid", "url", "albumId", "_R" };
	
	public static final String[] tvBriefColumns = new String[] { "_id", "_od", "len", "_res", "_n", "desc", "_dn",
		"s_t", "e_t", "url", "albumId" };

	public static String createSql = new StringBuffer().append("create table ").append("tv_tbl").append("(")
			.append(tvColumns[0]).append(" integer primary key, ").append(tvColumns[1]).append(" text, ")
			.append(tvColumns[2]).append(" integer, ").append(tvColumns[3]).append(" integer, ")
			.append(tvColumns[4]).append(" integer, ").append(tvColumns[5]).append(" text, ")
			.append(tvColumns[6]).append(" text, ").append(tvColumns[7]).append(" text, ")
			.append(tvColumns[8]).append(" text, ").append(tvColumns[9]).append(" text, ")
			.append(tvColumns[10]).append(" text, ").append(tvColumns[11]).append(" text, ")
			.append(tvColumns[12]).append(" text, ").append(tvColumns[13]).append(" blob);").toString();

	/**
	 * Three CREATE INDEX statements joined in one string, on _id, _od and albumId; for example
	 * _od_tv_tbl ON tv_tbl(_od).
	 */
	public static String indexSql = new StringBuffer()
			.append(SqliteHelper.createIndexSql("tv_tbl", tvColumns[1])).append(SqliteHelper.createIndexSql("tv_tbl",tvColumns[2]))
			.append(SqliteHelper.createIndexSql("tv_tbl", tvColumns[12])).toString();
}
