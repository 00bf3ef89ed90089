/*
 * Keeps the search history in ls_tbl: each searched word is one row whose create_time is
 * re-stamped on every save, so reading newest first gives the most recent searches. Every method
 * takes SqliteHelper.lock, opens the helper, and in finally calls closeCursor, which also closes
 * the helper, so each call opens and closes on its own.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class LsTableBase {
	public static int dbVersion = 6;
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

	/**
	 * The searched words, newest first.
	 */
	public List<String> getLocalSearchString() {
		List<String> list = new ArrayList<String>();
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				helper.openReadable();
				if (helper.isOpen()) {
					// Only the content column is read; ordering by create_time desc puts the words
					// saved or re-stamped last at the front.
					c = helper.getDatabase().query("ls_tbl", new String[] { columns[1] }, null, null, null, null, columns[2] + " desc");
					while (c.moveToNext()) {
						list.add(c.getString(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				helper.closeCursor(c);
			}
		}
		return list;
	}

	/**
	 * Stores a searched word, or stamps it anew when it is there; returns 1, or -1.
	 */
	public int saveOrUpdate(String content) {
		if (content == null) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(columns[1], content);
		values.put(columns[2], System.currentTimeMillis());
		synchronized (SqliteHelper.lock) {
			try {
				helper.openWritable();
				if (!helper.isOpen()) {
					return -1;
				}
				// Updating first keeps one row per repeated word and only moves its time; type is
				// set to 0 only when a new row is inserted.
				if (helper.getDatabase().update("ls_tbl", values, columns[1] + "=?", new String[] { content }) == 0) {
					values.put(columns[3], 0);
					// insert gives -1 on failure, which maps to -1 here; any real row id maps to
					// 1.
					return helper.getDatabase().insert("ls_tbl", null, values) == -1 ? -1 : 1;
				}
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				helper.closeCursor(null);
			}
		}
	}

	public boolean deleteLs(String content) {
		return delete(columns[1] + "=?", new String[] { content });
	}

	public boolean clear() {
		return delete(null, null);
	}

	/**
	 * Shared by deleteLs and clear, where a null where clause deletes every row. A delete that
	 * matches no row still counts 0, which passes the >= 0 test and returns true.
	 */
	private boolean delete(String where, String[] args) {
		synchronized (SqliteHelper.lock) {
			try {
				helper.openWritable();
				return helper.isOpen() && helper.getDatabase().delete("ls_tbl", where, args) >= 0;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				helper.closeCursor(null);
			}
		}
	}
}
