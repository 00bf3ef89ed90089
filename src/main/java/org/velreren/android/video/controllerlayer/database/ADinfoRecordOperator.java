/*
 * Stores ads as Gson JSON in adinfo_tbl and reads them back by slot or by partner. Each public
 * method holds SqliteHelper.lock for the whole of its open, query or write, and closeCursor steps,
 * so threads sharing the helper don't interleave. Exceptions are printed and end in an empty list,
 * null, false or no change rather than reaching the caller.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.database.SqliteHelper;
import org.velreren.android.corejar.model.AD;

/**
 * adinfo_tbl: the ads kept for their slots, one row per ad with the ad as JSON.
 */
public class ADinfoRecordOperator {
	public final static String TABLE_NAME = "adinfo_tbl";
	public final static String[] TABLE_COLUMNS = { "id", "slotid", "partner_id", "ad" };
	/**
	 * SQLite assigns the integer primary key id on insert, and read sorts by it.
	 */
	public final static String CREATE_TABLE_SQL = new StringBuffer()
			.append("create table ").append(TABLE_NAME).append("(")
			.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
			.append(TABLE_COLUMNS[1]).append(" integer, ")
			.append(TABLE_COLUMNS[2]).append(" integer, ")
			.append(TABLE_COLUMNS[3]).append(" text);")
			.toString();

	private SqliteHelper db;
	private Gson gson = new Gson();

	public ADinfoRecordOperator(Context context) {
		db = new SqliteHelper(context);
	}

	/**
	 * Inserts one row per non-null ad and leaves existing rows untouched, so saving the same ad
	 * twice gives two rows. A null list does nothing.
	 */
	public void real2SaveADList(List<AD> list) {
		if (list == null) {
			return;
		}
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return;
				}
				for (AD ad : list) {
					if (ad == null) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put(TABLE_COLUMNS[1], ad.slotid);
					values.put(TABLE_COLUMNS[2], ad.partner_id);
					values.put(TABLE_COLUMNS[3], gson.toJson(ad));
					db.getDatabase().insert(TABLE_NAME, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Passed null because a write opens no cursor.
				db.closeCursor(null);
			}
		}
	}

	public boolean deleteADBySloatid(int slotid) {
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				// The >= 0 test counts a delete that matched no row as success. False comes only
				// from a closed database or an exception.
				return db.isOpen() && db.getDatabase().delete(TABLE_NAME, TABLE_COLUMNS[1] + "=?", new String[] { String.valueOf(slotid) }) >= 0;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.closeCursor(null);
			}
		}
	}

	/** The first stored ad of a partner, or null. */
	public AD getLocalAD(int partner_id) {
		List<AD> list = read(TABLE_COLUMNS[2], partner_id);
		// read sorts by id, so index 0 is the earliest stored row of that partner.
		return list.isEmpty() ? null : list.get(0);
	}

	/** The stored ads of a slot, in the order they were saved. */
	public List<AD> getLocalADBySloatid(int slotid) {
		return read(TABLE_COLUMNS[1], slotid);
	}

	/**
	 * Deserialises each JSON row into an AD under the lock. On a failure it returns the rows read
	 * so far, and it never returns null.
	 */
	private List<AD> read(String column, int value) {
		List<AD> list = new ArrayList<AD>();
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (db.isOpen()) {
					// Only the ad column is fetched, so getString(0) is the JSON.
					c = db.getDatabase().query(TABLE_NAME, new String[] { TABLE_COLUMNS[3] }, column + "=?",
							new String[] { String.valueOf(value) }, null, null, TABLE_COLUMNS[0]);
					while (c.moveToNext()) {
						list.add(gson.fromJson(c.getString(0), AD.class));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeCursor(c);
			}
		}
		return list;
	}
}
