/*
 * Keeps the liked albums in like_tbl as serialised blobs, keyed by the album's _id text and
 * stamped with the time each was saved. getLocalLikeViewObject reads them newest first into an
 * ordered map. addAndUpdateAlbumByMore writes every album that AlbumTable.albumsOf yields, as an
 * update or else an insert, and deleteLikeRecordById removes one. Each public method holds
 * SqliteHelper.lock for all its database work and prints exceptions instead of throwing them.
 */
package org.velreren.android.video.controllerlayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian.ViewObject;
import hessian._A;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.android.corejar.database.AlbumTable;
import org.velreren.android.corejar.database.ObjectStore;
import org.velreren.android.corejar.database.SqliteHelper;
import org.velreren.android.corejar.utils.Utility;

/**
 * like_tbl: the albums the user liked, one row per album id with the album itself.
 */
public class LikeRecordOperator {
	public final static String TABLE_NAME = "like_tbl";
	public final static String[] TABLE_COLUMNS = { "id", "_id", "album", "add_time" };
	public final static String CREATE_TABLE_SQL = new StringBuffer()
			.append("create table ").append(TABLE_NAME).append("(")
			.append(TABLE_COLUMNS[0]).append(" integer primary key, ")
			.append(TABLE_COLUMNS[1]).append(" text, ")
			.append(TABLE_COLUMNS[2]).append(" blob, ")
			.append(TABLE_COLUMNS[3]).append(" long);")
			.toString();
	/**
	 * Indexes _id, the column that every update and delete looks rows up by.
	 */
	public final static String CREATE_INDEX_SQL = SqliteHelper.createIndexSql(TABLE_NAME, TABLE_COLUMNS[1]);

	private SqliteHelper db;

	public LikeRecordOperator(Context context) {
		db = new SqliteHelper(context);
	}

	/**
	 * The liked albums, newest first, in the albumArray of a ViewObject (keyed by album id).
	 */
	public ViewObject getLocalLikeViewObject() {
		ViewObject vo = new ViewObject();
		// A LinkedHashMap keeps the add_time order of the query. A put with an id already present
		// replaces the album but keeps its first position.
		vo.albumArray = new LinkedHashMap<String, Object>();
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (db.isOpen()) {
					c = db.getDatabase().query(TABLE_NAME, TABLE_COLUMNS, null, null, null, null, TABLE_COLUMNS[3] + " desc");
					while (c.moveToNext()) {
						// Rows whose blob converts to null are left out of the map.
						Object album = Utility.byteArray2Object(c.getBlob(2));
						if (album != null) {
							vo.albumArray.put(c.getString(1), album);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeCursor(c);
			}
		}
		return vo;
	}

	/**
	 * Stores the albums of albumArray and changeAlbum, replacing the row of the same album id.
	 */
	public void addAndUpdateAlbumByMore(Map<Integer, Object> albumArray, Map<Integer, _A> changeAlbum) {
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return;
				}
				for (_A album : AlbumTable.albumsOf(albumArray, changeAlbum)) {
					save(album);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.closeCursor(null);
			}
		}
	}

	/**
	 * Runs inside the caller's lock with the database already open for writing; it takes no lock
	 * of its own. An album with a null _id is skipped.
	 */
	private void save(_A album) {
		if (album == null || album._id == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(TABLE_COLUMNS[1], album._id);
		values.put(TABLE_COLUMNS[2], ObjectStore.toBytes(album));
		values.put(TABLE_COLUMNS[3], System.currentTimeMillis());
		// Updating first and inserting only when no row matched means a saved id never gains a
		// second row. Its add_time also moves to now, which puts it first in the list. For
		// example, liking album "123" again rewrites that row's blob and time.
		if (db.getDatabase().update(TABLE_NAME, values, TABLE_COLUMNS[1] + "=?", new String[] { album._id }) == 0) {
			db.getDatabase().insert(TABLE_NAME, null, values);
		}
	}

	public boolean deleteLikeRecordById(int albumId) {
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				// The int id is matched as text against _id. The result is true only when a row
				// was removed, so an id that was never liked gives false.
				return db.isOpen() && db.getDatabase().delete(TABLE_NAME, TABLE_COLUMNS[1] + "=?", new String[] { String.valueOf(albumId) }) > 0;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				db.closeCursor(null);
			}
		}
	}
}
