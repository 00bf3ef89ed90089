/*
 * Wraps each DatabaseTransactions call so that no Exception reaches the caller. Failures are
 * logged and a fallback is returned: 0 for update and delete, -1 for the inserts, and null for the
 * queries. A 0 from update or delete therefore does not tell a failure apart from a call that
 * matched no rows.
 */
package com.valsaro.base.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.valsaro.base.log.LogManager;

import java.util.List;

public class SafeDatabaseAccess {
	/**
	 * Safe update
	 */
	public static int safeUpdate(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int ret = 0;
		try {
			ret = DatabaseTransactions.updateRows(table, values, whereClause,
					whereArgs);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * Safe delete
	 */
	public static int safeDelete(String table, String whereClause,
			String[] whereArgs) {
		int ret = 0;
		try {
			ret = DatabaseTransactions.deleteRows(table, whereClause,
					whereArgs);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * Safe insert row
	 */
	public static long safeInsert(String table, ContentValues values) {
		long ret = -1;
		try {
			ret = DatabaseTransactions.insertRow(table, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Safe insert Rows.
	 */
	public static long safeInsertRows(String table,	List<ContentValues> valuesList) {
		// -1 also comes back when SQLite rejects only the last row, because the wrapped call
		// returns the id of the last insert.
		long ret = -1;
		try {
			ret = DatabaseTransactions.insertRows(table, valuesList);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * Safe raw query
	 */
	public static Cursor safeQueryRaw(String sql, String[] selectionArgs) {
		Cursor ret = null;
		try {
			// The cursor is null on failure or when no database could be opened. A non-null cursor
			// keeps its connection open and must be closed by the caller.
			ret = DatabaseTransactions.queryRaw(sql, selectionArgs);
		} catch (Exception e) {
			if (ret != null)
				ret.close();
			LogManager.printStackTrace(e);
		}
		return ret;
	}

	/**
	 * Safe query
	 */
	public static Cursor safeQuery(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		Cursor ret = null;
		try {
			ret = DatabaseTransactions.queryTable(table, columns,
					selection, selectionArgs, groupBy, having, orderBy, limit);
		} catch (Exception e) {
			LogManager.printStackTrace(e);
		}
		return ret;
	}


}
