/*
 * Reads and writes DownloadBean rows in download_bean_table through SqliteHelper. Each access runs
 * under DatabaseAdapter.lock and is skipped when the database is not open. Both save methods go
 * through write, which updates by id and then inserts when the row is missing and the caller asked
 * for that, all in one transaction per list. toValues Java-serializes the bean's params map into
 * the params blob, and fromCursor reads it back, keeping it only when it returns as a HashMap.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.Utility;

/**
 * The download engine's tasks in download_bean_table, one row per task id; the task's params go
 * in one serialized column.
 */
public class DownloadBeanOperator {
	private static final String TAG = "DownloadBeanOperator";
	private static final String TABLE = "download_bean_table";

	/** The table as the versions before the needdel column made it. */
	public static final String CREATE_TABLE_SQL_OLD = "create table if not exists " + TABLE
			+ "(id text primary key, name text, url text, save_dir text, save_file text, total_size integer, complete_size integer,"
			+ " status integer, type integer, download_way integer, download_source integer, error_code text,"
			+ " params blob)";

	/**
	 * The current schema adds needdel with default 0, so inserts without that value store 0.
	 */
	public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE
			+ "(id text primary key, name text, url text, save_dir text, save_file text, total_size integer, complete_size integer,"
			+ " status integer, type integer, download_way integer, download_source integer, error_code text,"
			+ " params blob, needdel integer default 0)";

	/**
	 * Created per operator; every method checks isOpen under the lock before using it.
	 */
	private final SqliteHelper db;

	public DownloadBeanOperator(Context context) {
		db = new SqliteHelper(context);
	}

	/**
	 * Returns every stored task. The list is empty when the database is closed, and partly filled
	 * if reading fails at some row.
	 */
	public List<DownloadBean> getDownloadBeans() {
		List<DownloadBean> beans = new ArrayList<DownloadBean>();
		// The lock is held for the whole read so writes under the same lock cannot interleave.
		synchronized (DatabaseAdapter.lock) {
			if (!db.isOpen()) {
				return beans;
			}
			Cursor c = null;
			try {
				c = db.getDatabase().query(TABLE, null, null, null, null, null, null);
				while (c.moveToNext()) {
					beans.add(fromCursor(c));
				}
			} catch (Exception e) {
				DebugLog.log(TAG, "getDownloadBeans", e);
			} finally {
				// The cursor is closed even when the query or a row read throws.
				if (c != null) {
					c.close();
				}
			}
		}
		return beans;
	}

	/** Stores the given tasks, adding the ones not stored yet; the number stored. */
	public int updateOrSaveDownloadBeans(List<DownloadBean> beans) {
		return write(beans, true);
	}

	/** Updates the given tasks where they are stored; the number updated. */
	public int updateDownloadBeans(List<DownloadBean> beans) {
		return write(beans, false);
	}

	/**
	 * Deletes by id one row at a time, without a transaction. Returns the rows removed: 0 for a
	 * null list or a closed database, and ids not in the table add 0.
	 */
	public int deleteDownloadBeans(List<DownloadBean> beans) {
		int count = 0;
		if (beans == null) {
			return count;
		}
		synchronized (DatabaseAdapter.lock) {
			if (!db.isOpen()) {
				return count;
			}
			for (DownloadBean bean : beans) {
				count += db.getDatabase().delete(TABLE, "id = ?", new String[] { bean.getId() });
			}
		}
		return count;
	}

	/**
	 * insertMissing false makes this update-only. Any exception rolls back the whole list and
	 * returns 0, so a count above 0 means the list was committed.
	 */
	private int write(List<DownloadBean> beans, boolean insertMissing) {
		int count = 0;
		if (beans == null) {
			return count;
		}
		synchronized (DatabaseAdapter.lock) {
			if (!db.isOpen()) {
				return count;
			}
			SQLiteDatabase database = db.getDatabase();
			database.beginTransaction();
			try {
				for (DownloadBean bean : beans) {
					ContentValues cv = toValues(bean);
					// Updating first means an existing row keeps its id while all its other
					// columns are replaced.
					int updated = database.update(TABLE, cv, "id = ?", new String[] { bean.getId() });
					if (updated == 0 && insertMissing) {
						// insert returns the new row id, or -1 on failure, which becomes 1 or 0
						// here.
						updated = database.insert(TABLE, null, cv) >= 0 ? 1 : 0;
					}
					count += updated;
				}
				// Reached only if no row threw; endTransaction then commits, otherwise it rolls
				// back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				DebugLog.log(TAG, "write", e);
				// Reset because the rolled-back rows were not stored.
				count = 0;
			} finally {
				database.endTransaction();
			}
		}
		return count;
	}

	/**
	 * Throws if the params map holds an object that cannot be serialized; write catches that and
	 * rolls back the list.
	 */
	private static ContentValues toValues(DownloadBean bean) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("id", bean.getId());
		cv.put("name", bean.getName());
		cv.put("url", bean.getUrl());
		cv.put("save_dir", bean.getSaveDir());
		cv.put("save_file", bean.getSaveFile());
		cv.put("total_size", bean.getTotalSize());
		cv.put("complete_size", bean.getCompleteSize());
		cv.put("status", bean.getStatus());
		cv.put("type", bean.getType());
		cv.put("download_way", bean.getDownloadWay());
		cv.put("download_source", bean.getDownloadSource());
		cv.put("error_code", bean.getErrorCode());
		cv.put("needdel", bean.getNeeddel());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The whole map is Java-serialized into bytes, and fromCursor turns them back with
		// Utility.byteArray2Object.
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(bean.getParamsMap());
		out.close();
		cv.put("params", bytes.toByteArray());
		return cv;
	}

	@SuppressWarnings("unchecked")
	private static DownloadBean fromCursor(Cursor c) {
		DownloadBean bean = new DownloadBean();
		// Columns are found by name, so column order in the CREATE statements does not matter.
		bean.setId(c.getString(c.getColumnIndex("id")));
		bean.setName(c.getString(c.getColumnIndex("name")));
		bean.setUrl(c.getString(c.getColumnIndex("url")));
		bean.setSaveDir(c.getString(c.getColumnIndex("save_dir")));
		bean.setSaveFile(c.getString(c.getColumnIndex("save_file")));
		bean.setTotalSize(c.getLong(c.getColumnIndex("total_size")));
		bean.setCompleteSize(c.getLong(c.getColumnIndex("complete_size")));
		bean.setStatus(c.getInt(c.getColumnIndex("status")));
		bean.setType(c.getInt(c.getColumnIndex("type")));
		bean.setDownloadWay(c.getInt(c.getColumnIndex("download_way")));
		bean.setDownloadSource(c.getInt(c.getColumnIndex("download_source")));
		bean.setErrorCode(c.getString(c.getColumnIndex("error_code")));
		// Needs the needdel column; on a table built by CREATE_TABLE_SQL_OLD getColumnIndex gives
		// -1 here.
		bean.setNeeddel(c.getInt(c.getColumnIndex("needdel")));
		Object params = Utility.byteArray2Object(c.getBlob(c.getColumnIndex("params")));
		// A blob that does not come back as a HashMap leaves setParamsMap uncalled.
		if (params instanceof HashMap) {
			bean.setParamsMap((HashMap<String, Object>) params);
		}
		return bean;
	}
}
