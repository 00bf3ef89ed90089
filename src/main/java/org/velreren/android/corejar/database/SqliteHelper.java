/*
 * Thin layer over DatabaseAdapter: open wrappers, an index statement builder, and cursor closing
 * that by default also calls the adapter's close().
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;

public class SqliteHelper extends DatabaseAdapter{
	public SqliteHelper(Context context){
		super(context);
	}
	public SqliteHelper(Context context, String dbPath){
		super(context, dbPath);
	}
	/**
	 * Example: ("tv_tbl", "_od") gives CREATE INDEX _od_tv_tbl ON tv_tbl(_od);
	 */
	public static String createIndexSql(String tableName,String key){
		return new StringBuffer()
		.append("CREATE INDEX ").append(key).append("_").append(tableName).append(" ON ").append(tableName).append("(").append(key).append(");").toString();
	}
	public void openWritable(){
		open(true);
	}
	public void closeCursor(Cursor cursor){
		closeCursorOptionally(cursor,true);
	}
	public void closeCursorOptionally(Cursor cursor,boolean autoClose){
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		if(autoClose){
			close();
		}
	}
	public void openReadable(){
		open(false);
	}
}
