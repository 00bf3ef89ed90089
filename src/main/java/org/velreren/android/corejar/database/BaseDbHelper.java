/*
 * Builds and migrates the app's shared SQLite database through the SQLiteOpenHelper callbacks.
 * onCreate runs each table's create statement, taken from the table classes, plus the index
 * statements where a table has them. onUpgrade chooses one of three routes by old version: a full
 * drop and rebuild for version 28 under one package name, a fall-through chain of column changes
 * for versions 10 to 35, or, for any other version, a comparison of each stored table definition
 * against the current create statement. Every statement goes through execSqls, which skips null or
 * empty strings and logs what it was given.
 */
package org.velreren.android.corejar.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.video.controllerlayer.database.ADinfoRecordOperator;
import org.velreren.android.video.controllerlayer.database.LikeRecordOperator;
import org.velreren.basecore.utils.StringUtils;

class BaseDbHelper extends SQLiteOpenHelper {

  /**
   * Used in onUpgrade only to read its context's package name.
   */
  final DatabaseAdapter adapter;
  /**
   * Passed to DownloadMergeOperator when an upgrade copies old download rows.
   */
  private Context context;

  public BaseDbHelper(DatabaseAdapter adapter, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
    this.adapter = adapter;
    this.context = context;
  }

  private void execSql(SQLiteDatabase db, String sql) {
    execSqls(db, sql, null);
  }

  /**
   * Does nothing when db is null. A failing statement throws out of this method, so sql2 is
   * skipped when sql1 fails, and the caller's try blocks decide whether the upgrade continues.
   */
  private void execSqls(SQLiteDatabase db, String sql1, String sql2) {
    if (db == null) {
      return;
    }
    if (!StringUtils.isEmpty(sql1)) {
      db.execSQL(sql1);
    }
    if (!StringUtils.isEmpty(sql2)) {
      db.execSQL(sql2);
    }
    AppLog.a("DBAdapter", "BaseDBHelper exec sql:" + sql1 + (StringUtils.isEmpty(sql2) ? "" : "\n" + sql2));
  }

  /**
   * Despite the name, this runs only the index statements for the five indexed tables. The table
   * must already exist; other names do nothing.
   */
  private void createTableByName(SQLiteDatabase db, String tbl) {
    // Called after a table is recreated or newly created in the default upgrade path, so that its
    // indexes exist again. Tables without indexes match no branch.
    if ("album_tbl".equals(tbl)) {
      execSql(db, AlbumTable.indexSql);
    } else if ("albumid_list_tbl".equals(tbl)) {
      execSql(db, AlbumIdListTable.queryIndexSql);
    } else if ("download_tbl".equals(tbl)) {
      execSql(db, DownloadDao.indexedColumnsSql);
    } else if ("tv_tbl".equals(tbl)) {
      execSql(db, TvDao.indexSql);
    } else if ("like_tbl".equals(tbl)) {
      execSql(db, LikeRecordOperator.CREATE_INDEX_SQL);
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    AppLog.a("fff", "BaseDBHelper onCreate db " + db);
    AppLog.a("DBAdapter", "BaseDBHelper onCreate start...");
    // create table album_tbl
    execSqls(db, AlbumTable.createSql, AlbumTable.indexSql);
    // create table albumid_list_tbl
    execSqls(db, AlbumIdListTable.createTableSql, AlbumIdListTable.queryIndexSql);
    // create table object_tbl
    execSql(db, ObjectStore.createSql);
    // create table tv_tbl
    execSqls(db, TvDao.createSql, TvDao.indexSql);
    // create table download_tbl
    execSqls(db, DownloadDao.createTableSql, DownloadDao.indexedColumnsSql);
    // create table download_bean_table
    execSql(db, DownloadBeanOperator.CREATE_TABLE_SQL);
    // create table favor_tbl
    execSql(db, FavorDbBase.createTableSql);
    // create table user_tbl
    execSql(db, UserDao.createSql);
    // create table rc_tbl
    execSql(db, RcDao.createSql);
    // create table ls_tbl
    execSql(db, LsTableBase.createSql);
    // the controller layer's like_tbl and adinfo_tbl
    execSqls(db, LikeRecordOperator.CREATE_TABLE_SQL, LikeRecordOperator.CREATE_INDEX_SQL);
    execSql(db, ADinfoRecordOperator.CREATE_TABLE_SQL);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    AppLog.a("fff", "BaseDBHelper onUpgrade from version " + oldVersion + " to " + newVersion);
    // Only the first upgrade seen while the flag is set records its old version in the static
    // counter. The flag is then cleared, so later calls leave the counter alone.
    if (DatabaseAdapter.enabled) {
      DatabaseAdapter.enabled = false;
      DatabaseAdapter.counter = oldVersion;
    }

    // Version 28 databases under this one package name are not migrated. Every table is dropped
    // and onCreate builds an empty schema, indexes included, so all their stored rows are gone.
    if (oldVersion == 28 && "com.oppo.video".equals(adapter.context.getPackageName())) {
      execSql(db, "DROP TABLE IF EXISTS album_tbl");
      execSql(db, "DROP TABLE IF EXISTS albumid_list_tbl");
      execSql(db, "DROP TABLE IF EXISTS object_tbl");
      execSql(db, "DROP TABLE IF EXISTS tv_tbl");
      execSql(db, "DROP TABLE IF EXISTS download_tbl");
      execSql(db, "DROP TABLE IF EXISTS favor_tbl");
      execSql(db, "DROP TABLE IF EXISTS user_tbl");
      execSql(db, "DROP TABLE IF EXISTS rc_tbl");
      execSql(db, "DROP TABLE IF EXISTS ls_tbl");
      execSql(db, "DROP TABLE IF EXISTS " + LikeRecordOperator.TABLE_NAME);
      execSql(db, "DROP TABLE IF EXISTS " + ADinfoRecordOperator.TABLE_NAME);
      onCreate(db);
    } else {
      // The cases have no break, so execution starts at the old version and falls through every
      // later case up to 35. For example, old version 33 adds download_tbl.vid, then ls_tbl.type,
      // then breaks at 35 and continues to the download bean step after the switch.
      switch (oldVersion) {
      case 10:
        AppLog.a("DBAdapter", "alter table album_tbl add 4 columns!");
        execSql(db, "alter table album_tbl add column a_pro text");
        execSql(db, "alter table album_tbl add column tv_pro text");
        execSql(db, "alter table album_tbl add column tv_ss text");
        execSql(db, "alter table album_tbl add column tv_pha text");
      case 11:
        AppLog.a("DBAdapter", "alter table rc_tbl add 3 columns!");
        execSql(db, "alter table rc_tbl add column imgUrl text");
        execSql(db, "alter table rc_tbl add column score text");
        execSql(db, "alter table rc_tbl add column focus text");
        execSql(db, "alter table album_tbl add column v2_img text");
      case 12:
        execSql(db, "DROP TABLE IF EXISTS " + "ad_tbl");
      case 13:
        execSql(db, "DROP TABLE IF EXISTS " + "chase_tbl");
        execSql(db, "alter table " + "favor_tbl" + " add column status integer");
        execSql(db, "alter table " + "favor_tbl" + " add column chase_ps integer");
      case 14:
        execSql(db, "alter table download_tbl add column videoDuration long");
      case 15:
        execSql(db, "alter table download_tbl add column clm text");
      case 16:
        execSql(db, "alter table rc_tbl add column keyType integer");
        RcKeyTypeUpdater.updateKeyTypes();
      case 17:
        execSql(db, "alter table album_tbl add column k_word text");
      case 18:
        execSql(db, "alter table rc_tbl add column _pc integer");
        execSql(db, "alter table rc_tbl add column t_pc integer");
        execSql(db, "alter table favor_tbl add column _pc integer");
        execSql(db, "alter table favor_tbl add column t_pc integer");
      case 19:
        execSql(db, "DROP TABLE IF EXISTS " + "adinfo_tbl");
      case 20:
        execSql(db, "alter table album_tbl add column role_p text");
        execSql(db, "alter table album_tbl add column role_desc text");
        execSql(db, "alter table album_tbl add column role_title text");
        execSql(db, "alter table album_tbl add column role_icourl text");
        execSql(db, "alter table album_tbl add column source text");
        execSql(db, "alter table album_tbl add column role_tvid text");
        execSql(db, "alter table album_tbl add column upcl text");
        execSql(db, "alter table album_tbl add column vv text");
        execSql(db, "alter table album_tbl add column h1_img text");
      case 21:
        // Each try block stops at its first failing statement, such as adding a column that
        // already exists. The rest of that block is skipped, the error is dropped, and the
        // fall-through continues with the next case.
        try {
          execSql(db, "alter table album_tbl add column f_p_s text");
          execSql(db, "alter table album_tbl add column f_t_s text");
          execSql(db, "alter table album_tbl add column f_d_s text");
          execSql(db, "alter table album_tbl add column role_p_s text");
          execSql(db, "alter table album_tbl add column role_desc_s text");
          execSql(db, "alter table album_tbl add column role_title_s text");
          execSql(db, "alter table album_tbl add column role_icourl_s text");
          execSql(db, "alter table album_tbl add column source_s text");
          execSql(db, "alter table album_tbl add column role_tvid_s text");
          execSql(db, "alter table album_tbl add column f_pos integer");
          execSql(db, "alter table album_tbl add column etc text");
        } catch (Exception e) {
          // do nothing
        }
      case 22:
        try {
          execSql(db, "alter table user_tbl add column icon text");
          execSql(db, "alter table user_tbl add column vip_code text");
          execSql(db, "alter table user_tbl add column vip_type text");
          execSql(db, "alter table user_tbl add column type text");
        } catch (Exception e) {
          // do nothing
        }
      case 23:
      // Versions 23 and 24 share one step. It adds again the album_tbl and user_tbl columns from
      // cases 21 and 22 in a different order, wrapped the same way, so a column that already
      // exists ends its block without stopping the upgrade.
      case 24:
        try {
          execSql(db, "alter table album_tbl add column etc text");
          execSql(db, "alter table album_tbl add column f_pos integer");
          execSql(db, "alter table album_tbl add column role_tvid_s text");
          execSql(db, "alter table album_tbl add column source_s text");
          execSql(db, "alter table album_tbl add column role_icourl_s text");
          execSql(db, "alter table album_tbl add column role_title_s text");
          execSql(db, "alter table album_tbl add column role_desc_s text");
          execSql(db, "alter table album_tbl add column role_p_s text");
          execSql(db, "alter table album_tbl add column f_t_s text");
          execSql(db, "alter table album_tbl add column f_d_s text");
          execSql(db, "alter table album_tbl add column f_p_s text");
        } catch (Exception e) {
          // do nothing
        }
        try {
          // when upgrade db of user table
          execSql(db, "alter table user_tbl add column type text");
          execSql(db, "alter table user_tbl add column vip_type text");
          execSql(db, "alter table user_tbl add column vip_code text");
          execSql(db, "alter table user_tbl add column icon text");
        } catch (Exception e) {
          // do nothing
        }
        // This block mixes rc_tbl, album_tbl and download_tbl additions, so a failure on any one
        // of them skips every statement after it in the block.
        try {
          // when upgrade db of rc table
          execSql(db, "alter table rc_tbl add column sourceName text");
          execSql(db, "alter table rc_tbl add column tvYear text");
          execSql(db, "alter table rc_tbl add column videoOrder text");
          execSql(db, "alter table album_tbl add column zone_id text");
          execSql(db, "alter table album_tbl add column ad_str text");
          execSql(db, "alter table album_tbl add column no_click integer");
          execSql(db, "alter table download_tbl add column cid integer");
        } catch (Exception e) {
          // do nothing
        }
      case 25:
        // From this case on the statements are not wrapped, so a failing statement ends onUpgrade
        // with an exception.
        execSql(db, "alter table download_tbl add column res_type integer ");
      case 26:
        execSql(db, "alter table album_tbl add column ctype text");
        execSql(db, "alter table album_tbl add column z_img text");
        execSql(db, "alter table album_tbl add column open_type text");
        execSql(db, "alter table album_tbl add column album_id integer");
      case 27:
        execSql(db, "alter table album_tbl add column is_zb integer");
      case 28:
        execSql(db, "alter table download_tbl add column paused_reason integer");
      case 29:
        // adinfo_tbl is dropped and recreated from the current statement, so its rows do not
        // survive an upgrade from version 29 or earlier.
        execSql(db, "DROP TABLE IF EXISTS " + "adinfo_tbl");
        execSql(db, ADinfoRecordOperator.CREATE_TABLE_SQL);
      case 30:
        execSql(db, "alter table user_tbl add column vipstatus text");
        execSql(db, "alter table user_tbl add column surplus text");
        execSql(db, "alter table user_tbl add column etc1 text");
        execSql(db, "alter table user_tbl add column etc2 text");
      case 31:
        execSql(db, "alter table download_tbl add column display_type text");
        execSql(db, "alter table download_tbl add column _a_t text");
        execSql(db, "alter table download_tbl add column year text");
        execSql(db, "alter table download_tbl add column clicked integer");

      case 32:
        execSql(db, "alter table download_tbl add column isDownloadPlay integer");
        execSql(db, "alter table download_tbl add column errorCode text");
        execSql(db, "alter table download_tbl add column f4vJsonUrl text");
        execSql(db, "alter table download_tbl add column downloadWay integer");
        execSql(db, "alter table download_tbl add column downloadTime long");
        execSql(db, "alter table download_tbl add column pps integer");
        execSql(db, "alter table download_tbl add column f4vSections blob");
        execSql(db, "alter table download_tbl add column _pc integer");
      case 33:
        execSql(db, "alter table download_tbl add column vid text");
      case 34:
        execSql(db, "alter table ls_tbl add column type integer default 0");
      case 35:

        // Version 35 has no steps. Breaking here sends every version from 10 to 35 on to the
        // download bean step after the switch.
        break;
      // Reached for versions below 10, above 35, or any other unlisted value. The map holds the
      // expected create statement for each known table. Tables found in the file are checked and
      // removed from the map, and whatever is left afterwards did not exist and gets created.
      default:
        Map<String, String> createSqlMap = new HashMap<String, String>();
        createSqlMap.put("album_tbl", AlbumTable.createSql);
        createSqlMap.put("albumid_list_tbl", AlbumIdListTable.createTableSql);
        createSqlMap.put("object_tbl", ObjectStore.createSql);
        createSqlMap.put("tv_tbl", TvDao.createSql);
        createSqlMap.put("download_tbl", DownloadDao.createTableSql);
        createSqlMap.put("download_bean_table", DownloadBeanOperator.CREATE_TABLE_SQL);
        createSqlMap.put("favor_tbl", FavorDbBase.createTableSql);
        createSqlMap.put("user_tbl", UserDao.createSql);
        createSqlMap.put("rc_tbl", RcDao.createSql);
        createSqlMap.put("ls_tbl", LsTableBase.createSql);
        createSqlMap.put("like_tbl", LikeRecordOperator.CREATE_TABLE_SQL);
        createSqlMap.put("adinfo_tbl", ADinfoRecordOperator.CREATE_TABLE_SQL);
        Cursor cursor = null;
        try {

          // sqlite_master keeps each table's create statement as text, which is compared character
          // by character with the current statement.
          cursor = db.rawQuery("select name, sql from sqlite_master where type = 'table';", null);
          if (cursor != null) {
            int colIndex_name = -1;
            int colIndex_sql = -1;
            while (cursor.moveToNext()) {
              String tbl_name;
              String tbl_sql;

              // The column indexes are looked up on the first row only and then reused for every
              // later row.
              if (colIndex_name == -1) {
                colIndex_name = cursor.getColumnIndex("name");
              }
              tbl_name = cursor.getString(colIndex_name);

              if (colIndex_sql == -1) {
                colIndex_sql = cursor.getColumnIndex("sql");
              }
              tbl_sql = cursor.getString(colIndex_sql);

              AppLog.a("DBAdapter", "BaseDBHelper onUpgrade old db tbl:" + tbl_name + ",sql: " + tbl_sql);

              String creatTbleSql = createSqlMap.get(tbl_name);
              if (creatTbleSql != null) {
                // Any textual difference, even in spacing or case, counts as a change: the table
                // is dropped along with its rows, recreated, and given its indexes. A matching
                // table is left as is. Tables that are not in the map are never touched.
                if (!creatTbleSql.equals(tbl_sql) && !"".equals(creatTbleSql)) {
                  execSql(db, "DROP TABLE IF EXISTS " + tbl_name);
                  execSql(db, creatTbleSql);
                  createTableByName(db, tbl_name);
                }
                // finish upgrade table
                createSqlMap.remove(tbl_name);
              }
            }
          }
        } catch (Exception e) {
          // A failure here ends the comparison early. Tables not yet reached stay in the map and
          // are run through the create loop below.
          e.printStackTrace();
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }

        // upgrade finish. now create all tables left.
        for (Map.Entry<String, String> entry : createSqlMap.entrySet()) {
          execSql(db, entry.getValue());
          createTableByName(db, entry.getKey());
        }
        // merge download data
        if (oldVersion < 10 && oldVersion > 4) {
          DownloadMergeOperator.mergeOldDownloads(context, db);
        }
        // Returns before the download bean step, so that step runs only for versions 10 to 35.
        return;
      }
      // Creates download_bean_table from the older statement and then adds the needdel column. If
      // either statement throws, for example because needdel already exists, the rest is skipped
      // and only a failure line is logged.
      try {
        AppLog.a("DBAdapter", "add download bean table if not exist and add todelete colume");
        execSql(db, DownloadBeanOperator.CREATE_TABLE_SQL_OLD);
        execSql(db, "alter table download_bean_table add column needdel integer default 0");
        AppLog.a("DBAdapter", "add download bean table if not exist and add todelete colume--success");
      } catch (Exception e) {
        AppLog.a("DBAdapter", "add download bean table if not exist and add todelete colume--fail");
      }
    }
  }
}
