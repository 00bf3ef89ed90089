package org.velreren.android.corejar.database;

import android.content.Context;

public class LsTableBase {
	public static int dbVersion = 6;
	/**
	 * createSql picks column names by index, so inserting or reordering entries here changes which
	 * column gets which SQL type.
	 */
	protected static final String[] columns = new String[] {"id","content", "create_time","type"};
	public static final String createSql = new StringBuffer()
	.append("create table " + "ls_tbl").append("(")
	.append(columns[0]).append(" integer primary key, ")
	.append(columns[1]).append(" text, ")
	.append(columns[2]).append(" long, ")
	.append(columns[3]).append(" integer);")
	.toString();

	protected final String className = getClass().getSimpleName();
	protected SqliteHelper helper;
	public LsTableBase(Context context){
		helper  = new SqliteHelper(context);
	}
}
