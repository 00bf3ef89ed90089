/*
 * Runs each write on a connection from DatabaseOpener inside its own transaction and closes that
 * connection afterwards. The query methods instead return a cursor with the connection still open
 * and an observer attached. All methods are synchronized on the class, so calls run one at a time.
 * Database exceptions reach the caller only after the connection has been closed.
 */
package com.valsaro.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DatabaseTransactions {
	/**
	 * Update rows
	 */
	static synchronized int updateRows(String table, ContentValues values,
			String whereClause, String[] whereArgs) {

		SQLiteDatabase db = null;
		int ret = 0;
		try {
			db = DatabaseOpener.openDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					ret = db.update(table, values, whereClause, whereArgs);
					// Empties the caller's ContentValues after the update, so that object cannot
					// be reused for another call.
					values.clear();
					db.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					db.endTransaction();
				}
			}
		} finally {
			if (db != null)
				db.close();
		}

		return ret;
	}

	/**
	 * Delete rows.
	 */
	static synchronized int deleteRows(String table, String whereClause,
			String[] whereArgs) {

		SQLiteDatabase db = null;
		int ret = 0;
		try {
			db = DatabaseOpener.openDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					ret = db.delete(table, whereClause, whereArgs);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					db.endTransaction();
				}
			}
		} finally {
			if (db != null)
				db.close();
		}

		return ret;
	}

	/**
	 * Insert a row
	 */
	static synchronized long insertRow(String table, ContentValues values) {

		SQLiteDatabase db = null;
		long ret = 0;
		try {
			db = DatabaseOpener.openDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					ret = db.insert(table, null, values);
					values.clear();
					db.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					db.endTransaction();
				}
			}
		} finally {
			if (db != null)
				db.close();
		}

		return ret;
	}

	/**
	 * Insert rows.
	 */
	static synchronized long insertRows(String table, List<ContentValues> valuesList) {

		SQLiteDatabase db = null;
		long ret = 0;
		try {
			db = DatabaseOpener.openDatabase();
			if (db != null) {
				db.beginTransaction();
				try {
					// Returns the row id from the last insert, or 0 if the list is empty. SQLite's
					// insert returns -1 for a failed row instead of throwing, so the transaction
					// still commits.
					for (ContentValues values : valuesList) {
						ret = db.insert(table, null, values);
						values.clear();
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					throw e;
				} finally {
					// The list is cleared in this finally block even when an insert throws, so the
					// caller loses its rows either way.
					valuesList.clear();
					db.endTransaction();
				}
			}
		} finally {
			if (db != null)
				db.close();
		}

		return ret;
	}

	/**
	 * Raw query.
	 */
	static synchronized Cursor queryRaw(String sql, String[] selectionArgs) {

		SQLiteDatabase db = DatabaseOpener.openDatabase();
		Cursor ret = null;
		if (db != null) {
			try {
				ret = db.rawQuery(sql, selectionArgs);
				// On success the connection stays open for as long as the cursor is used and is
				// handed to the observer; this method does not close it.
				RawQueryObserver obv = new RawQueryObserver(db);
				ret.registerDataSetObserver(obv);
			} catch (Exception e) {
				// Release the database if the query fails.
				if (db != null)
					db.close();
				throw e;
			}
		}
		return ret;
	}

	/**
	 * Query table.
	 */
	static synchronized Cursor queryTable(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {

		SQLiteDatabase db = DatabaseOpener.openDatabase();
		Cursor ret = null;
		if (db != null) {
			try {
				ret = db.query(table, columns, selection, selectionArgs,
						groupBy, having, orderBy, limit);
				QueryObserver obv = new QueryObserver(db);
				ret.registerDataSetObserver(obv);
			} catch (Exception e) {
				// Release the database if the query fails.
				if (db != null)
					db.close();
				throw e;
			}
		}
		return ret;
	}

}
