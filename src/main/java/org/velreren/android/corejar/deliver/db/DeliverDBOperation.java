/*
 * Keeps pending delivery addresses, each with a failure counter, in a SQLite table opened through
 * SQLiteOpenHelper. Callers read ids or addresses in id order, raise the counter of a record whose
 * send failed, and delete a record once it has been sent.
 */
package org.velreren.android.corejar.deliver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The deliveries still to send, in their own database (deliver.db, table deliver_tbl: id, url and
 * how often sending failed). Records come back in id order.
 */
public class DeliverDBOperation {
	private static final String TABLE = "deliver_tbl";

	private final SQLiteOpenHelper helper;

	public DeliverDBOperation(Context context) {
		// Schema version 1 with an empty onUpgrade, so raising the version would leave the
		// existing table as it is.
		helper = new SQLiteOpenHelper(context, "deliver.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// failure defaults to 0, so new rows count as never failed.
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, failure INTEGER DEFAULT 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public ArrayList<Integer> queryId() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// AUTOINCREMENT ids only grow, so ordering by id returns records in the order they were
		// stored.
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "id" }, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** The addresses of the records that failed at least minFailures times (0: all). */
	public ArrayList<String> queryUrl(int minFailures) {
		ArrayList<String> urls = new ArrayList<String>();
		// Example: rows with failures 0, 2 and 3 and minFailures 2 give the addresses of the last
		// two, in id order.
		Cursor c = helper.getReadableDatabase().query(TABLE, new String[] { "url" }, "failure >= ?",
				new String[] { String.valueOf(minFailures) }, null, null, "id");
		try {
			while (c.moveToNext()) {
				urls.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return urls;
	}

	public void deleteRecord(int id) {
		helper.getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}

	public void updateFailure(int id) {
		// The increment happens inside SQL, with no read of the old value in Java; an unknown id
		// changes nothing.
		helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET failure = failure + 1 WHERE id = ?", new Object[] { id });
	}

	public void close() {
		helper.close();
	}
}
