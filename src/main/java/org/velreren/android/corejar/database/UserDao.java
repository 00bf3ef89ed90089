/*
 * Keeps accounts in user_tbl: saveOrUpdate writes one row per account, keyed by uid or account
 * name, and getLatestActiveUser rebuilds the newest row marked is_login = 1 into a UserInfo. The
 * constructor first runs migrateDatabase, which adds the type, vip_type, vip_code and icon columns
 * to an existing table once, guarded by a PrefsStore flag, and only then builds the helper. Reads
 * and writes take DatabaseAdapter.lock, the same lock the other table classes reach as
 * SqliteHelper.lock, and close the helper when done.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.android.corejar.model.UserInfo;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;

public class UserDao extends AppLog{
	protected SqliteHelper db;
	protected static final String className = UserDao.class.getSimpleName();
	/**
	 * getLatestActiveUser reads by position, so its indexes follow this order: 4 uid, 8 is_login,
	 * 9 update_time, 13 type.
	 */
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

	public UserDao(Context context){
			migrateDatabase(context);
			db = new SqliteHelper(context);
	}
	
	// One-time upgrade that adds the newer columns to an existing user_tbl.
	private void migrateDatabase(Context context){
		// A flag of 0, the default when unset, means the columns are still to be added; once the
		// database opens the flag becomes 1 and later constructions skip this block.
		if(PrefsStore.getUserTableType(context, 0) == 0){
			// Opens qyvideo.db from the app's files directory by explicit path.
			SqliteHelper migrateDb = new SqliteHelper(context, context.getFileStreamPath("qyvideo.db").getPath());
			synchronized (DatabaseAdapter.lock) {
				try {
					migrateDb.openReadable();
					if (!migrateDb.isOpen()) {
						return;
					}
					
					PrefsStore.setUserTableType(context, 1);
					
					AppLog.logWithTag("devuser", "fuck == " + PrefsStore.getUserTableType(context, 0));
					// Each alter throws if its column already exists, which ends the sequence; the
					// catch swallows it and the helper is closed either way.
					migrateDb.getDatabase().execSQL("alter table user_tbl add column type text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column vip_type text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column vip_code text");
					migrateDb.getDatabase().execSQL("alter table user_tbl add column icon text");
				} catch (Exception e) {
				}
				migrateDb.close();
			}
		}
	}

	/**
	 * Stores the account: the row of the same uid (or, without one, the same account name) is
	 * updated, else one is added. Returns 1, or -1 when nothing was written.
	 */
	public int saveOrUpdate(UserInfo user) {
		if (user == null) {
			return -1;
		}
		UserInfo.LoginResponse login = user.getLoginResponse();
		ContentValues values = new ContentValues();
		values.put(columns[1], user.getUserAccount());
		values.put(columns[2], user.getPassword());
		values.put(columns[3], user.getCurrentDayDownloadCount());
		// is_login is 1 only for the LOGIN status; getLatestActiveUser reads only such rows.
		values.put(columns[8], user.getUserStatus() == UserInfo.USER_STATUS.LOGIN ? 1 : 0);
		// This text format sorts chronologically as a string, which the update_time desc ordering
		// relies on.
		values.put(columns[9], new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		if (login != null) {
			values.put(columns[4], login.getUserId());
			values.put(columns[5], login.uname);
			values.put(columns[6], login.cookie_qencry);
			values.put(columns[10], login.icon);
			values.put(columns[13], login.accountType);
			if (login.vip != null) {
				values.put(columns[7], login.vip.deadline);
				values.put(columns[11], login.vip.code);
				values.put(columns[12], login.vip.v_type);
				values.put(columns[14], login.vip.status);
				values.put(columns[15], login.vip.surplus);
			}
		}
		// Matches by uid when the login response gave one, else by account name. Example: no uid
		// and account x1 updates the row whose userAccount is x1; with both null, keyValue is null
		// and a new row is always inserted.
		String key = values.getAsString(columns[4]) != null ? columns[4] : columns[1];
		String keyValue = values.getAsString(key);
		synchronized (DatabaseAdapter.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return -1;
				}
				// An update count of 0 means no row matched, so the account is inserted.
				if (keyValue == null || db.getDatabase().update("user_tbl", values, key + "=?", new String[] { keyValue }) == 0) {
					return db.getDatabase().insert("user_tbl", null, values) == -1 ? -1 : 1;
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				db.closeCursor(null);
			}
		}
	}

	/**
	 * The account saved last while signed in, as a signed-in UserInfo; null when there is none.
	 */
	public UserInfo getLatestActiveUser() {
		synchronized (DatabaseAdapter.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (!db.isOpen()) {
					return null;
				}
				// Newest update_time first, with the highest id breaking ties within the same
				// second, and limit 1.
				c = db.getDatabase().query("user_tbl", columns, columns[8] + "=1", null, null, null, columns[9] + " desc, " + columns[0] + " desc", "1");
				if (!c.moveToNext()) {
					return null;
				}
				UserInfo user = new UserInfo();
				user.setUserAccount(c.getString(1));
				user.setPassword(c.getString(2));
				user.setCurrentDayDownloadCount(c.getInt(3));
				UserInfo.LoginResponse login = new UserInfo.LoginResponse();
				login.setUserId(c.getString(4));
				login.uname = c.getString(5);
				login.cookie_qencry = c.getString(6);
				login.icon = c.getString(10);
				// When the type column is null, accountType is left as the new LoginResponse has
				// it.
				if (c.getString(13) != null) {
					login.accountType = c.getString(13);
				}
				// A Vip is always attached, even when all the stored vip columns are null.
				UserInfo.Vip vip = new UserInfo.Vip();
				vip.deadline = c.getString(7);
				vip.code = c.getString(11);
				vip.v_type = c.getString(12);
				vip.status = c.getString(14);
				vip.surplus = c.getString(15);
				login.vip = vip;
				user.setLoginResponse(login);
				user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
				return user;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				db.closeCursor(c);
			}
		}
	}
}
