/*
 * Wraps one SQLite database behind a single SqliteHelper: the constructors pick its location, the
 * open methods fetch the live SQLiteDatabase into _db, and insert, update, delete, query and
 * dropTable all run against that handle. Each operation first checks that _db exists and is open,
 * and reports failure through a return code or a null cursor rather than throwing. The nested
 * BaseDBHelper holds a separate schema script. Its onCreate builds every table, and its onUpgrade
 * walks version numbers with a falling-through switch. It can also rebuild tables whose stored
 * definition differs, or copy data into tables recreated with new column attributes.
 */
package org.velreren.android.video.controllerlayer.database.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.video.controllerlayer.database.ADinfoRecordOperator;
import org.velreren.android.corejar.database.AlbumIdListTable;
import org.velreren.android.corejar.database.AlbumTable;
import org.velreren.android.corejar.database.DownloadDao;
import org.velreren.android.video.controllerlayer.database.FavorRecordOperator;
import org.velreren.android.video.controllerlayer.database.LikeRecordOperator;
import org.velreren.android.corejar.database.LsTableBase;
import org.velreren.android.corejar.database.ObjectStore;
import org.velreren.android.corejar.database.RcDao;
import org.velreren.android.corejar.database.TvDao;
import org.velreren.android.corejar.database.UserDao;
import org.velreren.android.corejar.database.DatabaseAdapter;
import org.velreren.android.corejar.database.SqliteHelper;
import org.velreren.android.video.controllerlayer.database.merge.DownloadMergeOperator;
import org.velreren.android.corejar.database.RcKeyTypeUpdater;

/**
 * 
 * 数据库adapter,创建数据库和表
 * 
 * 本类表中加字段,记得同时更新oldversion!!!!!
 * 
 */

public class DBAdapter {

	private static final String LOG_CLASS_NAME = "DBAdapter";

	/**
	 * The newest schema version the upgrade switch knows; case 28 in onUpgrade is a no-op.
	 */
	private static final int DATABASE_VERSION = 28;
	public static final String DB_NANE = "qyvideo.db";
	public static final String DB_ZIP_NANE = "qyvideo.zip";

	/**
	 * 首次升级时，存储旧的版本号。
	 */
	public static int old_Version = 0;
	/**
	 * Static and set once per process: only the first onUpgrade call records its oldVersion in
	 * old_Version, and later upgrades leave it unchanged.
	 */
	public static boolean first_old_version = true;

	/**
	 * 是否使用老的数据库目录（OEM标识为1或2时使用）。
	 */
	static boolean useSystemDatabase = ((QYVedioLib.getOEMIdentifer() == 1 || QYVedioLib.getOEMIdentifer() == 2) ? true
			: false);

	/**
	 * Same object as DatabaseAdapter.lock, so code synchronizing on either name contends for one
	 * monitor.
	 */
	public static final Object lockObj = DatabaseAdapter.lock;

	private Context _context;
	private SQLiteDatabase _db;
	/**
	 * The corejar helper: one qyvideo.db, one schema and one version (its BaseDbHelper) for both
	 * stacks; the BaseDBHelper below is this stack's older schema.
	 */
	private SqliteHelper _helper;

	/**
	 * Uses the helper's default database location; _db stays null until one of the open methods
	 * runs.
	 */
	public DBAdapter(Context context) {
		_context = context;

		DebugLog.log(LOG_CLASS_NAME, "初始化DataBase目录数据库helper ");
		_helper = new SqliteHelper(_context);
	}

	/**
	 * 初始化数据库的path
	 * 
	 * @param context
	 * @param path
	 */
	public DBAdapter(Context context, String path) {
		// Same as above, but the helper is built with an explicit database path.
		_context = context;

		DebugLog.log(LOG_CLASS_NAME, "初始化数据库helper: path = " + path);
		_helper = new SqliteHelper(_context, path);
	}

	/**
	 * Has a side effect: when no handle has been fetched yet, it opens one before answering. If
	 * _db exists but was closed, it returns false without reopening.
	 */
	public boolean isOpen() {
		if (_db != null) {
			return _db.isOpen();
		}

		open(false);
		return (_db != null) ? _db.isOpen() : false;
	}

	/**
	 * @param readDB
	 *            true read,false write
	 */
	protected void open(boolean readDB) {
		// Any failure leaves _db null, so every later operation takes its not-open early return
		// instead of throwing.
		try {
			// opens (or reopens after close) the shared helper's writable database
			_helper.openReadable();
			_db = _helper.getDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			_db = null;
		}
	}

	public void openWithReadMethod() {
		open(true);
	}

	public void openWithWriteMethod() {
		open(false);
	}

	/**
	 * Closes a cursor the caller is done with; a null cursor is ignored.
	 */
	public void release(android.database.Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	public void dropTable(String tableName) {

		// A null or closed handle, or a null name, makes this a silent no-op; SQL errors are
		// printed and swallowed.
		if (_db == null || !_db.isOpen() || tableName == null)
			return;

		try {
			_db.execSQL("DROP TABLE IF EXISTS " + tableName);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private String useTime(long startTime) {
		return " use:" + (System.currentTimeMillis() - startTime) + " ms";
	}

	/**
	 * 添加？占位符 避免特殊字符的异常 insert
	 * 
	 * @param tableName
	 * @param recordMap
	 * @return
	 */
	public long insert(String tableName, HashMap<String, Object> recordMap) {
		// Return codes: -1 means no open database, -2 means bad arguments or a failed statement,
		// and 1 means the statement ran.
		if (_db == null || !_db.isOpen()) {
			return -1;
		}

		// The size check matters because the builder calls key.next() once unconditionally below,
		// which would throw on an empty map.
		if (tableName == null || recordMap == null || recordMap.size() <= 0) {
			return -2;
		}

		// Columns and placeholders come from the same key iteration, so each value lines up with
		// its column whatever order the HashMap yields. For example, {a=1, b="x"} becomes "INSERT
		// INTO t(a,b) values(?,?)" with arguments [1, "x"].
		StringBuffer sb = new StringBuffer("INSERT INTO ");
		sb.append(tableName).append("(");
		StringBuffer values = new StringBuffer(" values(?");

		List<Object> values1 = new ArrayList<Object>();
		Iterator<String> key = recordMap.keySet().iterator();
		String k = key.next();
		sb.append(k);
		values1.add(recordMap.get(k));

		while (key.hasNext()) {
			k = key.next();
			sb.append(",").append(k);
			values.append(",?");
			values1.add(recordMap.get(k));
		}

		sb.append(")");
		values.append(")");

		sb.append(values);
		// A success returns 1 rather than the new row's id, because execSQL reports no id.
		long rowId = 1;

		try {
			_db.execSQL(sb.toString(), values1.toArray());

		} catch (Exception e) {
			rowId = -2;

			e.printStackTrace();
		} finally {
			// Only the SQL text with its placeholders is logged, not the bound values.
			DebugLog.log(LOG_CLASS_NAME, sb);
		}

		return rowId;
	}

	/**
	 * 添加？占位符 避免特殊字符的异常 update
	 * 
	 * @param tableName
	 * @param values
	 * @return
	 */
	public int update(String tableName, HashMap<String, Object> values, String where, String[] whereArgs) {
		if (_db == null || !_db.isOpen()) {
			return -1;
		}

		// Same return codes as insert. A success returns 1 no matter how many rows matched.
		if (tableName == null || values == null || values.size() <= 0) {
			return -2;
		}

		StringBuffer sb = new StringBuffer("update ");
		sb.append(tableName).append(" set");
		List<Object> values1 = new ArrayList<Object>();
		Iterator<String> key = values.keySet().iterator();
		String k = key.next();
		sb.append(" ").append(k).append("=?");
		values1.add(values.get(k));

		while (key.hasNext()) {
			k = key.next();
			sb.append(", ").append(k).append("=?");
			values1.add(values.get(k));
		}
		// whereArgs are appended after the SET values, so any ? in where must come after all SET
		// placeholders. For example, values {name="n"}, where "id=?" and args ["5"] give "update t
		// set name=? where id=?" bound to ["n", "5"].
		if (!StringUtils.isEmpty(where))
			sb.append(" where ").append(where);
		if (!StringUtils.isEmptyArray(whereArgs)) {
			for (int i = 0; i < whereArgs.length; i++) {
				values1.add(whereArgs[i]);
			}
		}

		int rowCount = 1;

		try {
			_db.execSQL(sb.toString(), values1.toArray());
		} catch (Exception e) {
			rowCount = -2;
			e.printStackTrace();
		} finally {
			DebugLog.log(LOG_CLASS_NAME, sb);
		}

		return rowCount;
	}

	public boolean delete(String tableName, String whereClause) {

		// The where clause is inserted as text with no bound arguments. An empty clause deletes
		// every row of the table.
		if (_db == null || !_db.isOpen() || tableName == null) {
			return false;
		}

		long startTime = System.currentTimeMillis();
		try {
			_db.execSQL("delete from " + tableName + (StringUtils.isEmpty(whereClause) ? "" : " where " + whereClause));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			DebugLog.log(LOG_CLASS_NAME, "delete " + useTime(startTime));
		}

		return true;
	}

	/**
	 * 查询语句 传参数
	 * 
	 * @param distinct
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 */
	public Cursor query(boolean distinct, String table, String columns[], String selection, String selectionArgs[],
			String groupBy, String having, String orderBy, String limit) {

		// Returns null when no database is open or when building or running the query throws.
		// Otherwise the caller owns the cursor and should close it, for example through release.
		Cursor cursor = null;

		if (_db == null || !_db.isOpen()) {
			return cursor;
		}

		try {
			StringBuilder sBuilder = new StringBuilder(120);
			sBuilder.append("SELECT ");

			if (distinct) {
				sBuilder.append("DISTINCT ");
			}

			// With no columns given, the query selects every column with "*".
			if (columns != null && columns.length != 0) {
				appendColumns(sBuilder, columns);
			} else {
				sBuilder.append("* ");
			}

			sBuilder.append("FROM ");
			sBuilder.append(table);

			appendClause(sBuilder, " WHERE ", selection);
			appendClause(sBuilder, " GROUP BY ", groupBy);
			appendClause(sBuilder, " HAVING ", having);
			appendClause(sBuilder, " ORDER BY ", orderBy);
			appendClause(sBuilder, " LIMIT ", limit);

			// selectionArgs bind to the ? markers in the selection and having text, in order of
			// appearance.
			cursor = _db.rawQuery(sBuilder.toString(), selectionArgs);
		} catch (Exception e) {

			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * 查询语句的列
	 * 
	 * @param s
	 * @param columns
	 */
	public void appendColumns(StringBuilder s, String[] columns) {
		// Null entries are skipped. The trailing space keeps the column list apart from the
		// following FROM.
		int n = columns.length;
		for (int i = 0; i < n; i++) {
			String column = columns[i];
			if (column == null) {
				continue;
			}

			if (i > 0) {
				s.append(", ");
			}
			s.append(column);
		}
		s.append(' ');
	}

	/**
	 * 查询语句的条件 以及其他 如group by
	 * 
	 * @param s
	 * @param name
	 * @param clause
	 */
	private void appendClause(StringBuilder s, String name, String clause) {
		if (!TextUtils.isEmpty(clause)) {
			if (StringUtils.isEmpty(clause)) {

			}

			s.append(name);
			s.append(clause);
		}
	}

	/**
	 * Closes the handle but keeps the reference. Afterwards isOpen returns false instead of
	 * reopening, and one of the openWith methods must be called before the next operation.
	 */
	public void close() {
		if (_db == null || !_db.isOpen()) {
			return;
		}

		try {
			_db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Reads _db directly, so it must follow a successful open; a null handle throws here.
	 */
	public int getDbVersion() {
		DebugLog.log(LOG_CLASS_NAME, "dabaseVersion = " + _db.getVersion());
		return _db.getVersion();
	}

	public SQLiteDatabase getDB() {
		return _db;
	}

	/**
	 * Schema script for a SQLiteOpenHelper: onCreate builds the tables, and onUpgrade migrates an
	 * existing file version by version.
	 */
	private class BaseDBHelper extends SQLiteOpenHelper {

		private Context tContext;

		public BaseDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, dbName, factory, version);

			tContext = context;
		}

		private void execSQL(SQLiteDatabase db, String sql) {
			execSQL(db, sql, null);
		}

		/**
		 * Runs the table statement first, then its optional index statement, so an index never
		 * precedes its table. A null db is a no-op, empty strings are skipped, and SQL errors
		 * propagate to the caller.
		 */
		private void execSQL(SQLiteDatabase db, String sql, String index) {
			if (db == null) {
				return;
			}

			if (!StringUtils.isEmpty(sql)) {
				db.execSQL(sql);
			}

			if (!StringUtils.isEmpty(index)) {
				db.execSQL(index);
			}

			DebugLog.log(LOG_CLASS_NAME, "BaseDBHelper exec sql:" + sql + (!StringUtils.isEmpty(index) ? "\n" + index : ""));
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DebugLog.log("fff", "BaseDBHelper onCreate db " + db);

			// Tables are created only when useSystemDatabase is true, which is fixed at class load
			// from the OEM identifier. Otherwise a new file gets no tables from this helper.
			if (useSystemDatabase) {

				DebugLog.log(LOG_CLASS_NAME, "BaseDBHelper onCreate start...");

				execSQL(db, AlbumTable.createSql, AlbumTable.indexSql);
				execSQL(db, AlbumIdListTable.createTableSql, AlbumIdListTable.queryIndexSql);
				execSQL(db, ObjectStore.createSql);

				execSQL(db, TvDao.createSql, TvDao.indexSql);

				execSQL(db, DownloadDao.createTableSql, DownloadDao.indexedColumnsSql);

				execSQL(db, FavorRecordOperator.CREATE_TABLE_SQL);

				/**
				 * 用户
				 */
				execSQL(db, UserDao.createSql);

				/**
				 * 相关推荐
				 */
				execSQL(db, RcDao.createSql);

				/**
				 * 本地的搜索
				 */
				execSQL(db, LsTableBase.createSql);

				/**
				 * 喜欢表
				 */
				execSQL(db, LikeRecordOperator.CREATE_TABLE_SQL, LikeRecordOperator.CREATE_INDEX_SQL);

				/**
				 * 广告表
				 */
				execSQL(db, ADinfoRecordOperator.CREATE_TABLE_SQL);
			}
		}

		// 为重建的表创建索引
		private void execSQLIndex(SQLiteDatabase db, String tblName) {
			// Recreates the index for a table that default-path onUpgrade dropped and rebuilt, or
			// newly created. Tables without an entry here get no index.
			if ("album_tbl".equals(tblName)) {
				execSQL(db, AlbumTable.indexSql);
			} else if ("albumid_list_tbl".equals(tblName)) {
				execSQL(db, AlbumIdListTable.queryIndexSql);
			} else if ("download_tbl".equals(tblName)) {
				execSQL(db, DownloadDao.indexedColumnsSql);
			} else if ("tv_tbl".equals(tblName)) {
				execSQL(db, TvDao.indexSql);
			}

			if ("like_tbl".equals(tblName)) {
				execSQL(db, LikeRecordOperator.CREATE_INDEX_SQL);
			}
		}

		/**
		 * 重要：本方法内的代码只能向上加，不能中间插入或往下添加
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			DebugLog.log("fff", "BaseDBHelper onUpgrade from version " + oldVersion + " to " + newVersion);

			// Static, so it is shared by every helper instance in the process.
			if (first_old_version) {
				first_old_version = false;
				old_Version = oldVersion;
			}

			// Cases 10 through 22 have no break and fall through into the 23/24 block. An upgrade
			// from 14 therefore adds videoDuration, clm, keyType and the later columns, recreates
			// adinfo_tbl, runs the 21, 22 and 23/24 blocks, and stops at the break after 24. Cases
			// 25, 26 and 27 each apply only their own step.
			switch (oldVersion) {
			case 10:
				DebugLog.log(LOG_CLASS_NAME, "alter table album_tbl add 4 columns!");
				execSQL(db, "alter table album_tbl add column a_pro text");
				execSQL(db, "alter table album_tbl add column tv_pro text");
				execSQL(db, "alter table album_tbl add column tv_ss text");
				execSQL(db, "alter table album_tbl add column tv_pha text");

			case 11:
				DebugLog.log(LOG_CLASS_NAME, "alter table rc_tbl add 3 columns!");
				execSQL(db, "alter table rc_tbl add column imgUrl text");
				execSQL(db, "alter table rc_tbl add column score text");
				execSQL(db, "alter table rc_tbl add column focus text");

				execSQL(db, "alter table album_tbl add column v2_img text");
			case 12:

				execSQL(db, "DROP TABLE IF EXISTS ad_tbl");
			case 13:

				execSQL(db, "DROP TABLE IF EXISTS chase_tbl");

				execSQL(db, "alter table favor_tbl add column status integer");
				execSQL(db, "alter table favor_tbl add column chase_ps integer");
			case 14:
				execSQL(db, "alter table download_tbl add column videoDuration long");
			case 15:
				execSQL(db, "alter table download_tbl add column clm text");
			case 16:
				execSQL(db, "alter table rc_tbl add column keyType integer");

				// Runs right after rc_tbl gains keyType and before any later step in the
				// fall-through.
				RcKeyTypeUpdater.updateKeyTypes();
			case 17:
				execSQL(db, "alter table album_tbl add column k_word text");
			case 18:
				execSQL(db, "alter table rc_tbl add column _pc integer");
				execSQL(db, "alter table rc_tbl add column t_pc integer");
				execSQL(db, "alter table favor_tbl add column _pc integer");
				execSQL(db, "alter table favor_tbl add column t_pc integer");

			case 19:
				// Drops and recreates the ad table, so any rows it held are discarded rather than
				// migrated.
				execSQL(db, "DROP TABLE IF EXISTS adinfo_tbl");
				execSQL(db, ADinfoRecordOperator.CREATE_TABLE_SQL);

			case 20:
				execSQL(db, "alter table album_tbl add column role_p text");
				execSQL(db, "alter table album_tbl add column role_desc text");
				execSQL(db, "alter table album_tbl add column role_title text");

				execSQL(db, "alter table album_tbl add column role_icourl text");
				execSQL(db, "alter table album_tbl add column source text");
				execSQL(db, "alter table album_tbl add column role_tvid text");
				execSQL(db, "alter table album_tbl add column upcl text");
				execSQL(db, "alter table album_tbl add column vv text");
				execSQL(db, "alter table album_tbl add column h1_img text");

			case 21:
				// ALTER ADD COLUMN fails when the column already exists, and the catch swallows
				// that. Because the whole try stops at the first failure, the columns after a
				// failing one are skipped too.
				try {
					execSQL(db, "alter table album_tbl add column f_p_s text");
					execSQL(db, "alter table album_tbl add column f_t_s text");
					execSQL(db, "alter table album_tbl add column f_d_s text");
					execSQL(db, "alter table album_tbl add column role_p_s text");
					execSQL(db, "alter table album_tbl add column role_desc_s text");
					execSQL(db, "alter table album_tbl add column role_title_s text");
					execSQL(db, "alter table album_tbl add column role_icourl_s text");
					execSQL(db, "alter table album_tbl add column source_s text");
					execSQL(db, "alter table album_tbl add column role_tvid_s text");
					execSQL(db, "alter table album_tbl add column f_pos integer");
					execSQL(db, "alter table album_tbl add column etc text");
				} catch (Exception e) {
				}

			case 22:
				try {

					execSQL(db, "alter table user_tbl add column icon text");
					execSQL(db, "alter table user_tbl add column vip_code text");
					execSQL(db, "alter table user_tbl add column vip_type text");
					execSQL(db, "alter table user_tbl add column type text");

				} catch (Exception e) {
				}

			// This block repeats the album and user columns from cases 21 and 22. On an upgrade
			// from 21, those already exist: the first ALTER in each try fails and the rest of that
			// try is skipped. The rc, album and download additions further down sit in their own
			// try, so they still run.
			case 23:
			case 24:
				try {
					execSQL(db, "alter table album_tbl add column etc text");
					execSQL(db, "alter table album_tbl add column f_pos integer");
					execSQL(db, "alter table album_tbl add column role_tvid_s text");
					execSQL(db, "alter table album_tbl add column source_s text");
					execSQL(db, "alter table album_tbl add column role_icourl_s text");
					execSQL(db, "alter table album_tbl add column role_title_s text");
					execSQL(db, "alter table album_tbl add column role_desc_s text");
					execSQL(db, "alter table album_tbl add column role_p_s text");
					execSQL(db, "alter table album_tbl add column f_t_s text");
					execSQL(db, "alter table album_tbl add column f_d_s text");
					execSQL(db, "alter table album_tbl add column f_p_s text");
				} catch (Exception e) {
				}

				try {
					execSQL(db, "alter table user_tbl add column type text");
					execSQL(db, "alter table user_tbl add column vip_type text");
					execSQL(db, "alter table user_tbl add column vip_code text");
					execSQL(db, "alter table user_tbl add column icon text");
				} catch (Exception e) {
				}

				try {
					// rc_tbl中增加字段 sourceName | tvYear | videoOrder
					execSQL(db, "alter table rc_tbl add column sourceName text");
					execSQL(db, "alter table rc_tbl add column tvYear text");
					execSQL(db, "alter table rc_tbl add column videoOrder text");

					// album_tbl中增加字段 zone_id | ad_str | 单专辑无连接(不可点击)刊登信息
					execSQL(db, "alter table album_tbl add column zone_id text");
					execSQL(db, "alter table album_tbl add column ad_str text");
					execSQL(db, "alter table album_tbl add column no_click integer");

					execSQL(db, "alter table download_tbl add column cid integer");

				} catch (Exception e) {
				}
				// Ends the fall-through chain that starts at case 10.
				break;

			// Unlike the earlier cases, each of these ends with break. An upgrade from 25 adds
			// only add_time and does not continue to 26 or 27.
			case 25:
				execSQL(db, "alter table favor_tbl add column add_time text");
				break;
			case 26:
				execSQL(db, "alter table favor_tbl add column v2_img text");
				execSQL(db, "alter table rc_tbl add column v2_img text");
				break;
			case 27:

				// Rebuilds each table through a rename-and-copy, so existing rows survive a change
				// of column attributes. See changeColumnAttribute.
				changeColumnAttribute(db, "album_tbl", AlbumTable.createSql,
						AlbumTable.indexSql, AlbumTable.albumColumns);
				changeColumnAttribute(db, "tv_tbl", TvDao.createSql,
						TvDao.indexSql, TvDao.tvColumns);
				changeColumnAttribute(db, "download_tbl", DownloadDao.createTableSql,
						DownloadDao.indexedColumnsSql, DownloadDao.columns);
				changeColumnAttribute(db, "favor_tbl", FavorRecordOperator.CREATE_TABLE_SQL, null,
						FavorRecordOperator.TABLE_COLUMNS);
				changeColumnAttribute(db, "rc_tbl", RcDao.createSql, null,
						RcDao.columns);
				changeColumnAttribute(db, "like_tbl", LikeRecordOperator.CREATE_TABLE_SQL,
						LikeRecordOperator.CREATE_INDEX_SQL, LikeRecordOperator.TABLE_COLUMNS);
				break;

			case 28:
				break;
			default:

				// 表结构与当前不一致时重建表，缺少的表新建
				Map<String, String> map = new HashMap<String, String>();

				// Reached for any oldVersion without its own case, for example 0 to 9 or above 28.
				// It maps each managed table name to its current CREATE statement.
				map.put("album_tbl", AlbumTable.createSql);
				map.put("albumid_list_tbl", AlbumIdListTable.createTableSql);
				map.put("object_tbl", ObjectStore.createSql);

				map.put("tv_tbl", TvDao.createSql);

				map.put("download_tbl", DownloadDao.createTableSql);

				map.put("favor_tbl", FavorRecordOperator.CREATE_TABLE_SQL);

				map.put("user_tbl", UserDao.createSql);

				map.put("rc_tbl", RcDao.createSql);

				map.put("ls_tbl", LsTableBase.createSql);

				map.put("adinfo_tbl", ADinfoRecordOperator.CREATE_TABLE_SQL);

				Cursor cursor = null;
				try {
					// Reads each existing table's stored CREATE text from sqlite_master so it can
					// be compared with the current definition.
					cursor = db.rawQuery("select name, sql from sqlite_master where type = 'table';", null);

					if (cursor != null) {
						while (cursor.moveToNext()) {
							String name = cursor.getString(cursor.getColumnIndex("name"));
							String sql = cursor.getString(cursor.getColumnIndex("sql"));

							DebugLog.log(LOG_CLASS_NAME, "BaseDBHelper onUpgrade old db tbl:" + name + ",sql: " + sql);

							String sql2 = map.get(name);

							if (sql2 != null) {
								// Any textual difference drops and recreates the table, which
								// loses its rows. Tables not in the map, and entries whose SQL is
								// empty, are left alone.
								if ((!sql2.equals(sql)) && (!"".equals(sql2))) {
									execSQL(db, "DROP TABLE IF EXISTS " + name);
									execSQL(db, sql2);

									execSQLIndex(db, name);

								}

								// Removing each table found here leaves only tables missing from
								// the file in the map, and the loop below creates exactly those.
								map.remove(name);
							}
						}
					}
				} catch (Exception e) {

					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

				// Creates the tables absent from the old file, each followed by its index if
				// execSQLIndex knows one.
				for (Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry<String, String> entry = iterator.next();

					execSQL(db, entry.getValue());

					execSQLIndex(db, entry.getKey());
				}

				// Only old versions 5 through 9 merge older download data. For example, from 7 it
				// merges, while from 4 or 10 it does not (10 takes its own case anyway).
				if (oldVersion < 10 && oldVersion > 4) {
					DownloadMergeOperator.mergeOldDownload(tContext, db);
				}

				break;
			}

		}

		/**
		 * 重建表以更改列属性，并导入原有数据。
		 * 
		 * @param tableName
		 * @param creteTableSQL
		 * @param createIndexSQL
		 * @param fieldsAry
		 * @return
		 */
		public int changeColumnAttribute(SQLiteDatabase db, String tableName, String creteTableSQL,
				String createIndexSQL, String[] fieldsAry) {

			// 1.重命名原表
			execSQL(db, "ALTER TABLE " + tableName + " RENAME TO " + tableName + "old" + ";");

			// 2.创建新表
			execSQL(db, creteTableSQL);

			// 循环获取表字段
			if (!StringUtils.isEmptyArray(fieldsAry)) {
				// Joins the column names for both sides of the copy. For fields {"x","y"} on
				// favor_tbl, the copy statement is "INSERT INTO favor_tbl (x ,y) SELECT x ,y FROM
				// favor_tblold;". Only the listed columns carry data, so every listed name must
				// exist in both the old and new table.
				String resultString = fieldsAry[0];

				for (int i = 1; i < fieldsAry.length; i++) {
					resultString += " ,";
					resultString += fieldsAry[i];
				}
				// 3.导入数据：
				execSQL(db, "INSERT INTO " + tableName + " (" + resultString + ") SELECT " + resultString + " FROM "
						+ tableName + "old" + ";");

				// 4.删除旧表
				execSQL(db, "DROP TABLE " + tableName + "old" + ";");

				// The index is created after the old table is dropped and the new one filled.
				if (!StringUtils.isEmpty(createIndexSQL)) {
					execSQL(db, createIndexSQL);
				}

				// Returns 1 after the copy. With an empty column array it returns -1 after only
				// the rename and create, leaving the renamed table in place and the new table
				// empty.
				return 1;
			}
			return -1;
		}

	}

}
