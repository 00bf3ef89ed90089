package org.velreren.android.corejar.database;

import android.content.Context;

import java.text.SimpleDateFormat;

import org.velreren.android.corejar.log.AppLog;

/**
 * Holds the schema text for albumid_list_tbl. The upgrade code in BaseDbHelper compares
 * createTableSql against the stored schema, so any change to its text rebuilds this table and
 * drops its rows.
 */
public class AlbumIdListTable extends AppLog {

  private SqliteHelper helper;

  public AlbumIdListTable(Context context) {
    this.helper = new SqliteHelper(context);
  }

  private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * The schema and index strings pick columns by position, so reordering this array changes which
   * columns they name.
   */
  private final static String[] columnNames = { "id", "categoryIdString", "sortId", "pageNo", "otherFlag", "albumIdListBinary", "state",
      "updatetime", "up_tm" };

  /**
   * "id integer primary key" makes id an alias of the SQLite rowid.
   */
  public static String createTableSql = new StringBuffer().append("create table ").append("albumid_list_tbl").append("(")
      .append(AlbumIdListTable.columnNames[0]).append(" integer primary key, ").append(AlbumIdListTable.columnNames[1])
      .append(" integer, ").append(AlbumIdListTable.columnNames[2]).append(" integer, ").append(AlbumIdListTable.columnNames[3])
      .append(" integer, ").append(AlbumIdListTable.columnNames[4]).append(" integer, ")
      .append(AlbumIdListTable.columnNames[5]).append(" blob, ").append(AlbumIdListTable.columnNames[6]).append(" integer, ")
      .append(AlbumIdListTable.columnNames[7]).append(" text, ").append(AlbumIdListTable.columnNames[8]).append(" text);")
      .toString();

  /**
   * Four index statements are joined into one string, on columns 1 to 4 (categoryIdString, sortId,
   * pageNo, otherFlag).
   */
  public static String queryIndexSql = new StringBuffer().append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[1]))
      .append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[2])).append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[3]))
      .append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[4])).toString();

}
