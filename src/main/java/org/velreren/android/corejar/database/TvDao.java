/*
 * Stores episodes in tv_tbl, keyed by albumId together with the episode _id, and reads them back
 * sorted by order (_od) ascending. All reads go through read, which takes SqliteHelper.lock, opens
 * the helper and closes it again, so the two lookups of getTvByTvIdAndAlbumId are separate
 * sessions. addAndUpdateTvByMore writes a whole list inside one transaction.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import hessian._T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;

public class TvDao extends AppLog {
	private SqliteHelper db;

	public TvDao(Context context) {
		db = new SqliteHelper(context);
	}

	public static final String[] tvColumns = new String[] { "id", "_id", "_od", "len", "_res", "_n", "desc", "_dn",
			"s_t", "e_t", "vid", "url", "albumId", "_R" };
	
	public static final String[] tvBriefColumns = new String[] { "_id", "_od", "len", "_res", "_n", "desc", "_dn",
		"s_t", "e_t", "url", "albumId" };

	public static String createSql = new StringBuffer().append("create table ").append("tv_tbl").append("(")
			.append(tvColumns[0]).append(" integer primary key, ").append(tvColumns[1]).append(" text, ")
			.append(tvColumns[2]).append(" integer, ").append(tvColumns[3]).append(" integer, ")
			.append(tvColumns[4]).append(" integer, ").append(tvColumns[5]).append(" text, ")
			.append(tvColumns[6]).append(" text, ").append(tvColumns[7]).append(" text, ")
			.append(tvColumns[8]).append(" text, ").append(tvColumns[9]).append(" text, ")
			.append(tvColumns[10]).append(" text, ").append(tvColumns[11]).append(" text, ")
			.append(tvColumns[12]).append(" text, ").append(tvColumns[13]).append(" blob);").toString();

	/**
	 * One string holding three CREATE INDEX statements, on _id, _od and albumId.
	 */
	public static String indexSql = new StringBuffer()
			.append(SqliteHelper.createIndexSql("tv_tbl", tvColumns[1])).append(SqliteHelper.createIndexSql("tv_tbl",tvColumns[2]))
			.append(SqliteHelper.createIndexSql("tv_tbl", tvColumns[12])).toString();

	/**
	 * The episode of an album at the given order (_od), or null.
	 */
	public _T getTvByAlbumId(String albumId, int order) {
		// The order is bound as text; the integer affinity of _od converts it for the comparison,
		// so 3 matches a stored 3.
		List<_T> list = read(null, tvColumns[12] + "=? and " + tvColumns[2] + "=?", new String[] { albumId, String.valueOf(order) }, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The stored episodes of an album in their order.
	 */
	public List<_T> getTvByAlbumId(String albumId) {
		return read(null, tvColumns[12] + "=?", new String[] { albumId }, null);
	}

	/**
	 * The episode tvId of the album and, when next, the episode that follows it; the given columns
	 * only, or all when fields is null.
	 */
	public List<_T> getTvByTvIdAndAlbumId(String tvId, String albumId, boolean next, String[] fields) {
		List<_T> list = read(fields, tvColumns[12] + "=? and " + tvColumns[1] + "=?", new String[] { albumId, tvId }, "1");
		// The next episode is the first with a larger _od, found through the ascending order and
		// limit 1; a negative _od skips this step. Example: tvId at _od 4 with stored orders 4, 6
		// and 7 adds the one at 6.
		if (next && !list.isEmpty() && list.get(0)._od >= 0) {
			list.addAll(read(fields, tvColumns[12] + "=? and " + tvColumns[2] + ">?",
					new String[] { albumId, String.valueOf(list.get(0)._od) }, "1"));
		}
		return list;
	}

	private List<_T> read(String[] fields, String where, String[] args, String limit) {
		List<_T> list = new ArrayList<_T>();
		synchronized (SqliteHelper.lock) {
			Cursor c = null;
			try {
				db.openReadable();
				if (db.isOpen()) {
					// A null fields array reads every column.
					c = db.getDatabase().query("tv_tbl", fields, where, args, null, null, tvColumns[2] + " asc", limit);
					while (c.moveToNext()) {
						list.add(_T.cursor2_T(c));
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

	/**
	 * Stores the episodes of an album: a row with the same album and episode id is updated, else
	 * one is added.
	 */
	public void addAndUpdateTvByMore(List<_T> list, String albumId) {
		// A null list returns before locking; null elements and ones without _id are skipped in
		// the loop.
		if (list == null) {
			return;
		}
		synchronized (SqliteHelper.lock) {
			try {
				db.openWritable();
				if (!db.isOpen()) {
					return;
				}
				db.beginTransaction();
				for (_T t : list) {
					if (t == null || t._id == null) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put(tvColumns[1], t._id);
					values.put(tvColumns[2], t._od);
					values.put(tvColumns[3], t.len);
					values.put(tvColumns[4], t._res);
					values.put(tvColumns[5], t._n);
					values.put(tvColumns[6], t.desc);
					values.put(tvColumns[7], t._dn);
					values.put(tvColumns[8], t.s_t);
					values.put(tvColumns[9], t.e_t);
					values.put(tvColumns[10], t.vid);
					values.put(tvColumns[11], t.url);
					values.put(tvColumns[12], albumId);
					// _R holds res serialized; a collection that is not Serializable is first
					// copied into an ArrayList so toBytes can write it.
					values.put(tvColumns[13], t.res == null ? null
							: ObjectStore.toBytes(t.res instanceof Serializable ? t.res : new ArrayList<Object>(t.res)));
					String[] args = new String[] { albumId, t._id };
					// The match uses both album and episode id, so one episode stored under two
					// albums gives two rows.
					if (db.getDatabase().update("tv_tbl", values, tvColumns[12] + "=? and " + tvColumns[1] + "=?", args) == 0) {
						db.getDatabase().insert("tv_tbl", null, values);
					}
				}
				// Reached only when every row was written; an exception skips it, so
				// endTransaction in finally ends the transaction without it being marked
				// successful.
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.closeCursor(null);
			}
		}
	}
}
