/*
 * Stores download records in one SQLite table and turns each row into a DownloadObject and back.
 * The mapping works by the position of each name in the shared columns array. Each database access
 * runs under SqliteHelper.lock: the method opens the helper readable or writable, checks isOpen,
 * and catches and prints exceptions. Failure is reported as -1, null, false or an empty list. A
 * record is identified by its albumId and tvId pair, which updates, duplicate-skipping inserts and
 * batch deletes all match on. The finished-download lookups filter on the stored status ordinal.
 * Batch writes run in transactions, and readers rebuild objects through fromCursor, so the
 * projection order must follow columns.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;
import org.velreren.android.corejar.model.DownloadObject.PausedReason;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.basecore.utils.StringUtils;

/**
 * The positions in columns are the contract for the whole class. createTableSql declares the
 * columns in that order, toValueMap and toContentValues key values by name, and fromCursor reads
 * cursor indexes 0 to 31 in array order. A new column must be appended to the array, the create
 * statement and all three mappers together. The index statement builds indexes on cid, albumId,
 * tvId, status and episode.
 */
public class DownloadDao {
	/**
	 * 表字段名
	 */
	public static final String[] columns = { "id", "albumId", "tvId",
			"imgUrl", "fileName", "fileSize", "text", "status", "progress",
			"downloadRequestUrl", "downloadFileDir", "promptCode",
			"fDownloadRequestUrl", "episode", "videoDuration", "clm", "cid",
			"res_type", "paused_reason", "display_type", "_a_t", "year",
			"clicked", "isDownloadPlay", "errorCode", "f4vJsonUrl",
			"downloadWay", "downloadTime", "pps", "f4vSections", "_pc", "vid" };

	/**
	 * 建表语句
	 */
	public static final String createTableSql = new StringBuffer()
			.append("create table ").append("download_tbl")
			.append("(")
			.append(columns[0])
			.append(" integer primary key autoincrement,")
			.append(columns[1]).append(" text not null,")
			.append(columns[2]).append(" text not null,")
			.append(columns[3]).append(" text not null, ")
			.append(columns[4]).append(" text not null, ")
			.append(columns[5]).append(" long not null,")
			.append(columns[6]).append(" text not null,")
			.append(columns[7]).append(" integer not null,")
			.append(columns[8]).append(" float not null,")
			.append(columns[9]).append(" text not null,")
			.append(columns[10]).append(" text not null,")
			.append(columns[11]).append(" integer not null,")
			.append(columns[12]).append(" text not null,")
			.append(columns[13]).append(" integer not null,")
			.append(columns[14]).append(" long not null,")
			.append(columns[15]).append(" text,")
			.append(columns[16]).append(" integer not null,")
			.append(columns[17]).append(" integer not null,")
			.append(columns[18]).append(" integer, ")
			.append(columns[19]).append(" integer, ")
			.append(columns[20]).append(" text, ")
			.append(columns[21]).append(" text, ")
			.append(columns[22]).append(" integer, ")
			.append(columns[23]).append(" integer, ")
			.append(columns[24]).append(" text, ")
			.append(columns[25]).append(" text, ")
			.append(columns[26]).append(" integer, ")
			.append(columns[27]).append(" long, ")
			.append(columns[28]).append(" integer, ")
			.append(columns[29]).append(" blob, ")
			.append(columns[30]).append(" integer, ")
			.append(columns[31]).append(" text")
			.append(");").toString();

	/**
	 * 建索引语句
	 */
	public static String indexedColumnsSql = new StringBuffer()
			.append(SqliteHelper
					.createIndexSql("download_tbl", columns[16]))
			.append(SqliteHelper
					.createIndexSql("download_tbl", columns[1]))
			.append(SqliteHelper
					.createIndexSql("download_tbl", columns[2]))
			.append(SqliteHelper
					.createIndexSql("download_tbl", columns[7]))
			.append(SqliteHelper
					.createIndexSql("download_tbl", columns[13]))
			.toString();

	/**
	 * There is one helper per DAO instance. Access is serialized through the static
	 * SqliteHelper.lock, not through this instance.
	 */
	private SqliteHelper dbHelper;

	/**
	 * The helper is created here but not opened; each method opens it, readable or writable,
	 * before use.
	 */
	public DownloadDao(Context content) {
		dbHelper = new SqliteHelper(content);
	}

	/**
	 * 获取表中所有的AlbumId和tvId
	 * 
	 * @return first为逗号分隔的albumId，second为逗号分隔的tvId的Pair
	 */
	public Pair<String, String> getAlbumIdsAndTvIds() {
		// Null here means the pair read failed or the database did not open. An empty table
		// instead gives two empty strings.
		ArrayList<Pair<String, String>> albumTvIdPairs = getAlbumTvIdPairs();

		if (albumTvIdPairs == null)
			return null;

		String albumids = "";
		String tvids = "";

		// Both lists are joined in the same order, so position k in one string matches position k
		// in the other. For example, pairs (a1,t1),(a2,t2) give "a1,a2" and "t1,t2".
		for (int i = 0; i < albumTvIdPairs.size(); i++) {
			if (i != 0) {
				albumids += "," + albumTvIdPairs.get(i).first;
				tvids += "," + albumTvIdPairs.get(i).second;
			} else {
				albumids += albumTvIdPairs.get(i).first;
				tvids += albumTvIdPairs.get(i).second;
			}

		}
		AppLog.log("AlbumTvIds", "albumids=" + albumids + ",tvids=" + tvids);

		return new Pair<String, String>(albumids, tvids);
	}

	/**
	 * 根据下载对象的AlbumId和TVId，从下载表中删除对应的数据
	 * 
	 * @param downloadObjects
	 *            要删除的下载对象list
	 */
	public void deleteDownloadRecordByAlbumIdAndTvId(
			List<DownloadObject> downloadObjects) {
		AppLog.log("DBOPER", "deleteDownloadRecordByAlbumIdAndTvId size="
				+ downloadObjects.size());
		long start = System.currentTimeMillis();
		// Deletes are grouped 499 objects per statement. The batch count is rounded up, so 1001
		// objects give count 3: two batches of 499 and one of 3. Each object binds two arguments,
		// albumId then tvId.
		final int split = 499; // 分割点
		if (downloadObjects != null) {
			int size = downloadObjects.size();
			int count = size % split == 0 ? size / split : size / split + 1;
			AppLog.log("DBOPER", "size=" + size % split + " count=" + count);
			// wheres[i] and whereArgs[i] are built together so that each clause keeps its own
			// argument array. deleteRecordsByWhere relies on this pairing by index.
			String[] wheres = new String[count];
			String[][] whereArgs = new String[count][];
			int begin = 0;
			int end = 0;
			for (int i = 0; i < count; i++) {
				begin = i * split;
				end = Math.min(begin + split, size);
				StringBuilder where = new StringBuilder();
				List<String> args = new ArrayList<String>();
				for (int j = begin; j < end; j++) {
					DownloadObject d = downloadObjects.get(j);
					// Null entries are skipped without leaving a gap in the OR chain, because " OR
					// " is only added once a clause already exists.
					if (d != null) {
						if (where.length() > 0)
							where.append(" OR ");
						where.append("(").append(columns[1]).append("=? AND ")
								.append(columns[2]).append("=?) ");
						// Arguments are added in clause order, albumId before tvId, matching the
						// two placeholders of each bracketed group.
						args.add(String.valueOf(d.getAlbumId()));
						args.add(String.valueOf(d.getTVId()));
					}
				}
				wheres[i] = where.toString();
				whereArgs[i] = args.toArray(new String[args.size()]);
			}
			// All batches go to the overload below, which deletes them inside a single
			// transaction.
			deleteRecordsByWhere(wheres, whereArgs);
			AppLog.log("DBOPER",
					"deleteDownloads use Time:"
							+ (System.currentTimeMillis() - start));
		}
	}

	private void deleteRecordsByWhere(String[] wheres, String[][] whereArgs) {
		// Holding the shared lock across open, transaction and delete keeps other DAO calls from
		// interleaving with the batch.
		synchronized (SqliteHelper.lock) {
			try {
				dbHelper.openWritable();
				if (dbHelper.isOpen()) {
					if (wheres != null && wheres.length > 0) {
						// Every batch runs in one transaction. An exception in any delete skips
						// setTransactionSuccessful before endTransaction runs in the finally
						// block.
						dbHelper.beginTransaction();
						SQLiteDatabase db = dbHelper.getDatabase();
						for (int i = 0; i < wheres.length; i++) {
							// whereArgs[i] must hold exactly as many entries as wheres[i] has
							// placeholders.
							db.delete("download_tbl", wheres[i], whereArgs[i]);
						}
						dbHelper.setTransactionSuccessful();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.endTransaction();
					dbHelper.closeCursor(null);
				}
			}
		}
	}

	/**
	 * This variant binds no arguments. Each string is passed as a complete where clause to
	 * dbHelper.delete, all inside one transaction.
	 */
	private void deleteRecordsByWhere(String... wheres) {
		synchronized (SqliteHelper.lock) {
			try {
				dbHelper.openWritable();
				if (dbHelper.isOpen()) {
					if (wheres != null && wheres.length > 0) {
						dbHelper.beginTransaction();
						for (int i = 0; i < wheres.length; i++) {
							dbHelper.delete("download_tbl", wheres[i]);
						}
						dbHelper.setTransactionSuccessful();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.endTransaction();
					dbHelper.closeCursor(null);
				}
			}
		}
	}

	/**
	 * 把下载表中的旧AlbumId、旧TVId更新为新值
	 * 
	 * @param albumTvIdPairs
	 *            第0项为albumId的旧值-新值对，第1项为tvId的旧值-新值对
	 */
	public boolean updateAlbumOrTvIds(ArrayList<ArrayList<Pair<String, String>>> albumTvIdPairs) {
		boolean result = false;
		// Exactly two lists are required, albumId mappings first and tvId mappings second.
		// Anything else returns false without touching the database.
		if (null == albumTvIdPairs || 2 != albumTvIdPairs.size()) {
			return result;
		}

		ArrayList<Pair<String, String>> albumIdPairs = albumTvIdPairs.get(0);// key:albumId
		ArrayList<Pair<String, String>> tvIdPairs = albumTvIdPairs.get(1);// key:tvId

		// If both lists are null or empty, the call does nothing and returns false.
		if ((albumIdPairs == null || albumIdPairs.size() == 0)
				&& (tvIdPairs == null || tvIdPairs.size() == 0)) {
			return result;
		}

		synchronized (SqliteHelper.lock) {
			try {
				dbHelper.openWritable();
				if (dbHelper.isOpen()) {
					if (null != albumIdPairs && albumIdPairs.size() > 0) {
						SQLiteDatabase db = dbHelper.getDatabase();
						// One compiled statement is reused for every pair, rebinding its two
						// parameters each time instead of building new SQL.
						SQLiteStatement update = db
								.compileStatement("update "
										+ "download_tbl"
										+ " set " + columns[1]
										+ " = ? where " + columns[1] + " = ?");
						// Failures inside this block are ignored. Without
						// setTransactionSuccessful, endTransaction rolls back just this batch, and
						// the tvId batch below still runs.
						try {
							db.beginTransaction();
							// Pairs apply in list order to the table as left by earlier pairs. So
							// ("A","B") followed by ("B","C") leaves the former A rows as C.
							for (Pair<String, String> pair : albumIdPairs) {
								// Parameter 1 is the new value (second) and parameter 2 the old
								// value (first), so the pair ("100","200") rewrites albumId 100 to
								// 200.
								update.bindString(1, pair.second);
								update.bindString(2, pair.first);
								update.execute();
							}
							db.setTransactionSuccessful();
						} catch (Exception ignore) {
						} finally {
							db.endTransaction();
							update.close();
						}
					}

					// The tvId mappings go through the same steps in their own transaction, so the
					// two batches commit independently.
					if (null != tvIdPairs && tvIdPairs.size() > 0) {
						SQLiteDatabase db = dbHelper.getDatabase();
						SQLiteStatement update = db
								.compileStatement("update "
										+ "download_tbl"
										+ " set " + columns[2]
										+ " = ? where " + columns[2] + " = ?");
						try {
							db.beginTransaction();
							for (Pair<String, String> pair : tvIdPairs) {
								update.bindString(1, pair.second);
								update.bindString(2, pair.first);
								update.execute();
							}
							db.setTransactionSuccessful();
						} catch (Exception ignore) {
						} finally {
							db.endTransaction();
							update.close();
						}
					}
				}
				// True only means that no exception reached the outer catch. It is also reached
				// when the helper did not open or when an inner batch was rolled back.
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.closeCursor(null);
				}
			}
		}

		return result;
	}

	/**
	 * 更新 DONWLOAD 表中的数据
	 * 
	 * @param download
	 *            下载对象
	 */
	public int updateDownloadRecord(DownloadObject download) {
		// -1 stands for a null argument, an unopened database or an exception; otherwise the
		// helper's update result is returned.
		int result = -1;
		if (download != null) {
			synchronized (SqliteHelper.lock) {
				try {
					dbHelper.openWritable();
					if (dbHelper.isOpen()) {
						// The whole object is rewritten, including the fileName and text changes
						// that toValueMap makes.
						HashMap<String, Object> valueMap = toValueMap(download);
						// Rows are matched by the albumId and tvId pair, so every row holding that
						// pair gets the same values.
						result = dbHelper.update(
								"download_tbl",
								valueMap,
								columns[1] + "=? AND " + columns[2] + "=?",
								new String[] {
										String.valueOf(download.getAlbumId()),
										String.valueOf(download.getTVId()) });
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dbHelper != null) {
						dbHelper.closeCursor(null);
					}
				}
			}
		}

		return result;
	}

	/**
	 * 获取表中所有的AlbumId - TVId 关系
	 * 
	 * @return 结果以List返回
	 */
	public ArrayList<Pair<String, String>> getAlbumTvIdPairs() {

		ArrayList<Pair<String, String>> result = null;
		synchronized (SqliteHelper.lock) {
			Cursor cursor = null;
			try {
				dbHelper.openReadable();
				// When the database cannot be opened, this returns null rather than an empty list;
				// the finally block still runs.
				if (!dbHelper.isOpen())
					return null;

				result = new ArrayList<Pair<String, String>>();

				// Only albumId and tvId are projected, and readAlbumTvIdPair reads them at cursor
				// indexes 0 and 1.
				cursor = dbHelper.query(
						true,
						"download_tbl",
						new String[] { columns[1], // albumId
								columns[2]// tvId
						}, null, null, null, null, null, null);
				while (null != cursor && cursor.moveToNext()) {
					result.add(readAlbumTvIdPair(cursor));
				}

				dbHelper.closeCursor(cursor);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception discards any partial list, so callers see null rather than an
				// incomplete set.
				result = null;
			} finally {
				if (dbHelper != null) {
					dbHelper.closeCursor(cursor);
				}
			}
		}
		return result;
	}

	/**
	 * 更新或添加数据库中的数据
	 * 
	 * @param downloads
	 *            下载对象list
	 */
	public void updateOrAddDownloadRecords(List<DownloadObject> downloads) {
		// Items found in the table are updated and removed from the passed list, so the caller
		// sees that list shortened afterwards. Whatever remains is inserted.
		AppLog.log("DownloadControllerExt", "updateOrAddDownloadRecord: " + downloads.size());
		synchronized (SqliteHelper.lock) {
			Cursor cursor = null;
			try {
				dbHelper.openReadable();
				if (dbHelper.isOpen()) {
					cursor = dbHelper.query(true, "download_tbl", columns, null,
							null, null, null, null, null);
					while (null != cursor && cursor.moveToNext()) {
						// Each row becomes a full object so that the list can be searched with
						// DownloadObject's equals.
						DownloadObject ds = fromCursor(cursor);
						if (downloads.contains(ds)) {
							DownloadObject value = downloads.get(downloads.indexOf(ds));
							// updateDownloadRecord takes SqliteHelper.lock again. Java monitors
							// are reentrant, so this nested call does not block the thread that
							// already holds the lock.
							updateDownloadRecord(value);
							// Removing the match keeps it from being inserted again by
							// addDownloadObjects below.
							downloads.remove(value);
						}
					}
					dbHelper.closeCursor(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.closeCursor(cursor);
				}
			}
		}

		// This runs after the lock is released. addDownloadObjects takes the lock again and
		// inserts the unmatched items with skipExisting false.
		addDownloadObjects(downloads, false);
	}

	/**
	 * 获取表中所有的下载对象
	 * 
	 * @return 下载对象list
	 */
	public List<DownloadObject> getDownloadObjects() {
		long start = System.currentTimeMillis();
		// The list is created before the lock, so a failure still returns an empty list rather
		// than null.
		List<DownloadObject> result = new ArrayList<DownloadObject>();
		synchronized (SqliteHelper.lock) {
			Cursor cursor = null;
			try {
				dbHelper.openReadable();
				if (dbHelper.isOpen()) {
					// The full columns array is projected so that fromCursor's fixed indexes line
					// up.
					cursor = dbHelper.query(true, "download_tbl", columns,
							null, null, null, null, null, null);
					while (null != cursor && cursor.moveToNext()) {
						result.add(fromCursor(cursor));
					}
					dbHelper.closeCursor(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbHelper != null) {
					dbHelper.closeCursor(cursor);
				}
			}
		}
		AppLog.log("DBOPER","getDownloadObjects size："+result.size()+" and use Time:"+(System.currentTimeMillis()-start));
		return result;
	}

	/**
	 * 将下载对象list添加到数据库中
	 * 
	 * @param downloads
	 *            下载对象list
	 * @param skipExisting
	 *            为true时跳过表中已存在（albumId和tvId相同）的记录
	 * @return 成功添加的条数，失败时返回-1
	 */
	private int addDownloadObjects(List<DownloadObject> downloads,
			boolean skipExisting) {
		long start = System.currentTimeMillis();
		// A null or empty input returns 0 without opening the database.
		int result = 0;
		if (downloads == null || downloads.size() == 0)
			return result;

		synchronized (SqliteHelper.lock) {
			Cursor cursor = null;
			try {
				dbHelper.openWritable();
				if (dbHelper.isOpen()) {
					// All inserts share one transaction, which is marked successful only after the
					// loop.
					dbHelper.beginTransaction();
					for (DownloadObject download : downloads) {
						if (skipExisting) {
							// With skipExisting, each object is first looked up by albumId and
							// tvId and skipped if any row matches.
							cursor = dbHelper.query(true,
									"download_tbl", columns, columns[1]
											+ "=? AND " + columns[2] + "=?",
									new String[] {
											String.valueOf(download.getAlbumId()),
											String.valueOf(download.getTVId()) },
									null, null, null, null);
							// Returning here skips setTransactionSuccessful; the finally block
							// still ends the transaction and closes the cursor.
							if (cursor == null) {
								result = -1;
								return result;
							}
							if (cursor.moveToNext()) {
								continue;
							}
						}
						HashMap<String, Object> valueMap = toValueMap(download);
						result += ((int) dbHelper.insert(
								"download_tbl", valueMap) == 1 ? 1
								: 0);
					}
					dbHelper.setTransactionSuccessful();
					AppLog.log("DBOPER", "addDownloadObjects size:" + result + " and useTime"
							+ (System.currentTimeMillis() - start));
				} else {
					// -1 is returned when the helper did not open.
					result = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
			} finally {
				if (dbHelper != null) {
					dbHelper.endTransaction();
					dbHelper.closeCursor(cursor);
				}
			}
			return result;
		}
	}

	/**
	 * DB bean 转 Valuse map
	 * 
	 * @return Valuse map
	 */
	private HashMap<String, Object> toValueMap(DownloadObject download) {
		// Keys are column names, and values keep their Java types for the helper's insert and
		// update.
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put(columns[1], download.getAlbumId());
		values.put(columns[2], download.getTVId());
		values.put(columns[3], download.imgUrl);
		// Colons are dropped and slashes become '~', so "a/b:c" is stored as "a~bc".
		String filename = download.fileName.replace(":", "");
		filename = filename.replaceAll("/", "~");
		values.put(columns[4], filename);
		values.put(columns[5], download.fileSize);
		String text = download.text;
		// The subtitle is packed into text as "text~subTitle" only when both are non-empty, they
		// differ, and text has no '~' after its first character. For example, "Show" and "Ep 3"
		// give "Show~Ep 3", which fromCursor splits back. Text that is already packed is left
		// alone, so saving twice does not append the subtitle again.
		if (!StringUtils.isEmpty(download.text)
				&& !StringUtils.isEmpty(download.subTitle)
				&& download.text.indexOf('~') <= 0
				&& !download.subTitle.equals(download.text)) {
			text = download.text + '~' + download.subTitle;
		}
		values.put(columns[6], text);
		// Enums are stored as ordinals, so reordering DownloadStatus, PausedReason or DisplayType
		// changes the meaning of existing rows.
		values.put(columns[7], download.status.ordinal());
		values.put(columns[8], download.progress);
		values.put(columns[9], download.downloadRequestUrl);
		values.put(columns[10], download.downloadFileDir);
		values.put(columns[11], download.promptCode);
		values.put(columns[12], download.fDownloadRequestUrl);
		values.put(columns[13], download.episode);
		values.put(columns[14], download.videoDuration);
		values.put(columns[15], download.clm);
		values.put(columns[16], download.cid);
		values.put(columns[17], download.res_type);
		values.put(columns[18], download.pausedReason.ordinal());
		values.put(columns[19], download.displayType.ordinal());
		values.put(columns[20], download._a_t);
		values.put(columns[21], download.year);
		values.put(columns[22], download.clicked);
		// The boolean is stored as 1 or 0, and fromCursor reads only 1 as true.
		values.put(columns[23], download.isDownloadPlay ? 1 : 0);
		values.put(columns[24], download.errorCode);
		values.put(columns[25], download.f4vJsonUrl);
		values.put(columns[26], download.downloadWay);
		values.put(columns[27], download.downloadTime);
		values.put(columns[28], download.pps);
		// The sections are turned into bytes for the blob column and restored by
		// bytes2F4vSectionsObj in fromCursor.
		values.put(columns[29], download.f4vSectionsObj2Bytes());
		values.put(columns[30], download._pc);
		values.put(columns[31], download.vid);
		return values;
	}

	/**
	 * 下载对象转 ContentValues
	 * 
	 * @param download
	 *            下载对象
	 * @return ContentValues
	 */
	public static ContentValues toContentValues(DownloadObject download) {
		// This is the same mapping as toValueMap, but into ContentValues for callers outside this
		// class; change the two together.
		ContentValues values = new ContentValues();
		values.put(columns[1], download.getAlbumId());
		values.put(columns[2], download.getTVId());
		values.put(columns[3], download.imgUrl);
		String filename = download.fileName.replace(":", "");
		filename = filename.replaceAll("/", "~");
		values.put(columns[4], filename);
		values.put(columns[5], download.fileSize);
		String text = download.text;
		if (!StringUtils.isEmpty(download.text)
				&& !StringUtils.isEmpty(download.subTitle)
				&& download.text.indexOf('~') <= 0
				&& !download.subTitle.equals(download.text)) {
			text = download.text + '~' + download.subTitle;
		}
		values.put(columns[6], text);
		values.put(columns[7], download.status.ordinal());
		values.put(columns[8], download.progress);
		values.put(columns[9], download.downloadRequestUrl);
		values.put(columns[10], download.downloadFileDir);
		values.put(columns[11], download.promptCode);
		values.put(columns[12], download.fDownloadRequestUrl);
		values.put(columns[13], download.episode);
		values.put(columns[14], download.videoDuration);
		values.put(columns[15], download.clm);
		values.put(columns[16], download.cid);
		values.put(columns[17], download.res_type);
		values.put(columns[18], download.pausedReason.ordinal());
		values.put(columns[19], download.displayType.ordinal());
		values.put(columns[20], download._a_t);
		values.put(columns[21], download.year);
		values.put(columns[22], download.clicked);
		values.put(columns[23], download.isDownloadPlay ? 1 : 0);
		values.put(columns[24], download.errorCode);
		values.put(columns[25], download.f4vJsonUrl);
		values.put(columns[26], download.downloadWay);
		values.put(columns[27], download.downloadTime);
		values.put(columns[28], download.pps);
		values.put(columns[29], download.f4vSectionsObj2Bytes());
		values.put(columns[30], download._pc);
		values.put(columns[31], download.vid);
		return values;
	}

	/**
	 * 将DB beans转 下载对象
	 * 
	 * @param cursor
	 *            数据库游标
	 * @return 下载对象
	 */
	public static DownloadObject fromCursor(Cursor cursor) {
		// Indexes follow the columns array, so the cursor must have been queried with columns as
		// its projection.
		String albumId = cursor.getString(1);
		String tvId = cursor.getString(2);
		DownloadObject d = new DownloadObject(albumId, tvId, "");
		// The autoincrement id goes into _id, which getItemIdByAlbumIdAndTvId returns.
		d._id = cursor.getInt(0);
		d.imgUrl = StringUtils.toStr(cursor.getString(3), "");
		d.fileName = StringUtils.toStr(cursor.getString(4), "");
		d.fileSize = cursor.getLong(5);
		String text = StringUtils.toStr(cursor.getString(6), "");

		// Text with no '~', or with '~' only at index 0, is kept whole with an empty subtitle.
		// Otherwise it is split at the first '~', so "Show~Ep 3~x" gives text "Show" and subtitle
		// "Ep 3~x".
		if (text == null || text.indexOf('~') <= 0) {
			d.text = text;
			d.subTitle = "";
		} else {
			d.text = text.substring(0, text.indexOf('~'));
			d.subTitle = text.substring(text.indexOf('~') + 1);
		}
		// The stored ordinal indexes DownloadStatus.values(). WAITING's ordinal is passed to
		// StringUtils.toInt as the fallback.
		d.status = DownloadStatus.values()[StringUtils.toInt(
				cursor.getInt(7), DownloadStatus.WAITING.ordinal())];
		d.progress = cursor.getInt(8);
		d.downloadRequestUrl = StringUtils.toStr(cursor.getString(9), "");
		d.downloadFileDir = StringUtils.toStr(cursor.getString(10), "");
		d.promptCode = cursor.getInt(11);
		d.fDownloadRequestUrl = StringUtils.toStr(cursor.getString(12), "");
		d.episode = cursor.getInt(13);
		d.videoDuration = cursor.getLong(14);
		d.clm = cursor.getString(15);
		d.cid = cursor.getInt(16);
		d.res_type = cursor.getInt(17);
		d.pausedReason = PausedReason.values()[StringUtils.toInt(
				cursor.getInt(18), PausedReason.MANUALLY.ordinal())];
		d.displayType = DisplayType.values()[StringUtils.toInt(
				cursor.getInt(19), DisplayType.SINGLE_EPISODE.ordinal())];
		d._a_t = cursor.getString(20);
		d.year = cursor.getString(21);
		d.clicked = cursor.getInt(22);
		d.isDownloadPlay = cursor.getInt(23) == 1;
		d.errorCode = cursor.getString(24);
		d.f4vJsonUrl = cursor.getString(25);
		d.downloadWay = cursor.getInt(26);
		d.downloadTime = cursor.getLong(27);
		d.pps = cursor.getInt(28);
		d.f4vSections = d.bytes2F4vSectionsObj(cursor.getBlob(29));
		d._pc = cursor.getInt(30);
		d.vid = cursor.getString(31);
		return d;
	}

	/**
	 * 读取albumId和TVId的pair
	 * 
	 * @param cursor
	 *            数据库游标
	 * @return albumId和TVId的pair
	 */
	private Pair<String, String> readAlbumTvIdPair(Cursor cursor) {
		// Indexes 0 and 1 match the two-column projection used by getAlbumTvIdPairs.
		String albumId = cursor.getString(0);
		String tvId = cursor.getString(1);
		return new Pair<String, String>(albumId, tvId);
	}

	/**
	 * The rows matching where with its arguments, in id order; empty when none or on failure.
	 */
	private ArrayList<DownloadObject> readWhere(String where, String[] args) {
		ArrayList<DownloadObject> result = new ArrayList<DownloadObject>();
		synchronized (SqliteHelper.lock) {
			Cursor cursor = null;
			try {
				dbHelper.openReadable();
				if (dbHelper.isOpen()) {
					// Ordering by id makes first() pick the earliest inserted matching row.
					cursor = dbHelper.getDatabase().query("download_tbl", columns, where, args, null, null, columns[0]);
					while (cursor.moveToNext()) {
						result.add(fromCursor(cursor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// closeCursor receives null when the query never ran.
				dbHelper.closeCursor(cursor);
			}
		}
		return result;
	}

	/**
	 * Returns null for an empty list, which the single-record lookups pass on to mean not found.
	 */
	private static DownloadObject first(List<DownloadObject> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The ordinal is written into the clause as a literal, so queries using it bind no argument
	 * for status.
	 */
	private static final String FINISHED = columns[7] + "=" + DownloadStatus.FINISHED.ordinal();

	/** 获取某专辑的(第一条)下载记录,没有时为null */
	public DownloadObject getDownloadAlbumid(String albumId) {
		// When an album has several rows, the one with the lowest id is returned.
		return first(readWhere(columns[1] + "=?", new String[] { albumId }));
	}

	/** 根据albumId和tvId获取下载记录,没有时为null */
	public DownloadObject getDownloadObjectByAlbumIdAndTvId(String albumId, String tvId) {
		return first(readWhere(columns[1] + "=? AND " + columns[2] + "=?", new String[] { albumId, tvId }));
	}

	/** 根据albumId和tvId获取下载记录的id,没有时为-1 */
	public int getItemIdByAlbumIdAndTvId(String albumId, String tvId) {
		DownloadObject download = getDownloadObjectByAlbumIdAndTvId(albumId, tvId);
		// -1 is returned when no row matches the pair.
		return download == null ? -1 : download._id;
	}

	/**
	 * 已下载完成的记录; isIgnoreConditionOfFileExist为false时只要文件还在的
	 */
	public ArrayList<DownloadObject> getDownloadRecordByFinish(boolean isIgnoreConditionOfFileExist) {
		ArrayList<DownloadObject> result = readWhere(FINISHED, null);
		if (!isIgnoreConditionOfFileExist) {
			// The loop walks backwards so that removing an entry does not shift indexes still to
			// be visited.
			for (int i = result.size() - 1; i >= 0; i--) {
				if (!result.get(i).isPlayFileExist()) {
					result.remove(i);
				}
			}
		}
		return result;
	}

	/** 已下载完成的记录,除去正在删除的removing */
	public ArrayList<DownloadObject> getDownloadRecordByFinish(boolean isIgnoreConditionOfFileExist, List<DownloadObject> removing) {
		ArrayList<DownloadObject> result = getDownloadRecordByFinish(isIgnoreConditionOfFileExist);
		if (removing != null) {
			// removeAll compares with DownloadObject's equals, so the objects being removed need
			// not be the same instances.
			result.removeAll(removing);
		}
		return result;
	}

	/** 某专辑某集已下载完成时返回其记录,否则为null */
	public DownloadObject isFinishDownloadByAlbumIdAndEpisode(String albumId, String episode) {
		// FINISHED status, albumId and episode must all match, and the earliest such row is
		// returned.
		return first(readWhere(FINISHED + " AND " + columns[1] + "=? AND " + columns[13] + "=?", new String[] { albumId, episode }));
	}

	/** 某专辑某视频已下载完成时返回其记录,否则为null */
	public DownloadObject isFinishDownloadByAlbumIdAndTvId(String albumId, String tvId) {
		return first(readWhere(FINISHED + " AND " + columns[1] + "=? AND " + columns[2] + "=?", new String[] { albumId, tvId }));
	}

	/** 某视频已下载完成时返回其记录,否则为null */
	public DownloadObject getFinishDownloadObjectByTvId(String tvId) {
		return first(readWhere(FINISHED + " AND " + columns[2] + "=?", new String[] { tvId }));
	}

	/** 添加一条下载记录,已有同albumId和tvId的记录时不添加;返回添加的条数,失败时-1 */
	public int addDownloadRecordByOne(DownloadObject download) {
		List<DownloadObject> downloads = new ArrayList<DownloadObject>();
		downloads.add(download);
		// skipExisting true makes a duplicate albumId and tvId pair return 0 instead of adding a
		// second row.
		return addDownloadObjects(downloads, true);
	}

	/** 更新某条下载记录的下载地址和文件名 */
	public int updateDownloadRecordByOneWithDownloadRequestUrl(String albumId, String tvId, String downloadRequestUrl, String fileName) {
		HashMap<String, Object> values = new HashMap<String, Object>();
		// Only these two columns change. fileName is written as given, without the ':' and '/'
		// rewriting that toValueMap applies.
		values.put(columns[9], downloadRequestUrl);
		values.put(columns[4], fileName);
		synchronized (SqliteHelper.lock) {
			try {
				dbHelper.openWritable();
				// -1 is returned when the helper did not open.
				return dbHelper.isOpen() ? dbHelper.update("download_tbl", values, columns[1] + "=? AND " + columns[2] + "=?",
						new String[] { albumId, tvId }) : -1;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			} finally {
				// This runs after either return.
				dbHelper.closeCursor(null);
			}
		}
	}

	/**
	 * 全部下载记录: key 0 the unfinished ones, key 1 the finished ones (those whose file is gone
	 * only when isIgnoreConditionOfFileExist). Pad and phone get the same two lists.
	 */
	public Map<Integer, List<DownloadObject>> getDownloadRecordByAll(boolean isPad, boolean isIgnoreConditionOfFileExist) {
		Map<Integer, List<DownloadObject>> map = new HashMap<Integer, List<DownloadObject>>();
		// Key 0 holds every status other than FINISHED, in id order.
		map.put(0, readWhere(columns[7] + "<>" + DownloadStatus.FINISHED.ordinal(), null));
		map.put(1, getDownloadRecordByFinish(isIgnoreConditionOfFileExist));
		return map;
	}

	/** 某专辑已下载完成的记录; episode不为空时只要该集的 */
	public List<DownloadObject> isFinishDownloadByAlbum(String albumId, String episode) {
		// An empty episode widens the query to every finished record of the album.
		if (StringUtils.isEmpty(episode)) {
			return readWhere(FINISHED + " AND " + columns[1] + "=?", new String[] { albumId });
		}
		return readWhere(FINISHED + " AND " + columns[1] + "=? AND " + columns[13] + "=?", new String[] { albumId, episode });
	}
}
