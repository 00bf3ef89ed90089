package org.velreren.android.corejar.database;

import android.content.Context;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;

public class UserDao extends AppLog{
	protected SqliteHelper db;
	protected static final String className = UserDao.class.getSimpleName();
	protected static final String[] columns = new String[] {"id","userAccount","userPwd", "currentDayDownloadCount", "uid", "uname", "cookie_qencry","deadline","is_login","update_time", "icon", "vip_code", "vip_type", "type", "vipstatus","surplus","etc1","etc2"};	
	public static final String createSql = new StringBuffer()
		.append("create table " + "user_tbl").append("(")
		.append(columns[0]).append(" integer primary key, ")
		.append(columns[1]).append(" text, ")
		.append(columns[2]).append(" text, ")
		.append(columns[3]).append(" integer, ")
		.append(columns[4]).append(" text, ")
		.append(columns[5]).append(" text, ")
		.append(columns[6]).append(" text,")
		.append(columns[7]).append(" text,")
		.append(columns[8]).append(" integer, ")
		.append(columns[9]).append(" datetime,")
		.append(columns[10]).append(" text,")	
		.append(columns[11]).append(" text,")	
		.append(columns[12]).append(" text,")
		.append(columns[13]).append(" text,")
		.append(columns[14]).append(" text,")
		.append(columns[15]).append(" text,")
		.append(columns[16]).append(" text,")
		.append(columns[17]).append(" text);")
		.toString();

	/**
	 * Migration runs before the helper is built, so later opens see the altered table.
	 */
	public UserDao(Context context){
			migrateDatabase(context);
			db = new SqliteHelper(context);
	}
	
	// One-time upgrade that adds the newer columns to an existing user_tbl.
	private void migrateDatabase(Context context){
		if(PrefsStore.getUserTableType(context, 0) == 0){
			SqliteHelper migrateDb = new SqliteHelper(context, context.getFileStreamPath("qyvideo.db").getPath());
			synchronized (DatabaseAdapter.lock) {
				try {
					migrateDb.openReadable();
					if (!migrateDb.isOpen()) {
						return;
					}
					
					PrefsStore.setUserTableType(context, 1);
					
					AppLog.logWithTag("devuser", "fuck == " + PrefsStore.getUserTableType(context, 0));
					migrateDb.getDatabase().execSQL("alter table user_tbl add column type text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column vip_type text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column vip_code text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column icon text");
				} catch (Exception e) {
				}
				// Reached after success or after a caught exception.
				migrateDb.close();
			}
		}
	}
}
