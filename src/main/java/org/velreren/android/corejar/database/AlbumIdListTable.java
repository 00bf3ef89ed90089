/*
 * Caches pages of album id lists in the albumid_list_tbl SQLite table. Each row is one page, keyed
 * by category id string, sort id, page number and flag. Writes serialize the list into a blob
 * through ObjectStore and stamp the row with the current time and a caller-given up_tm string.
 * Reads return either that blob, turned back into an object by Utility, or the up_tm text. Every
 * database access holds the shared static SqliteHelper.lock, opens the helper first, and goes on
 * only while the helper reports it is open.
 */
package org.velreren.android.corejar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.utils.Utility;

import org.velreren.android.corejar.log.AppLog;

public class AlbumIdListTable extends AppLog {

  private SqliteHelper helper;

  public AlbumIdListTable(Context context) {
    this.helper = new SqliteHelper(context);
  }

  /**
   * Shared by all instances and used only inside the SqliteHelper.lock block of
   * addAndUpdateAlbumIdList, where it stamps updatetime with local time to the second.
   */
  private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * The order of these names matters, because readPage and the SQL builders address columns by
   * index: 5 is the serialized list blob and 8 is the up_tm text.
   */
  private final static String[] columnNames = { "id", "categoryIdString", "sortId", "pageNo", "otherFlag", "albumIdListBinary", "state",
      "updatetime", "up_tm" };

  public static String createTableSql = new StringBuffer().append("create table ").append("albumid_list_tbl").append("(")
      .append(AlbumIdListTable.columnNames[0]).append(" integer primary key, ").append(AlbumIdListTable.columnNames[1])
      .append(" integer, ").append(AlbumIdListTable.columnNames[2]).append(" integer, ").append(AlbumIdListTable.columnNames[3])
      .append(" integer, ").append(AlbumIdListTable.columnNames[4]).append(" integer, ")
      .append(AlbumIdListTable.columnNames[5]).append(" blob, ").append(AlbumIdListTable.columnNames[6]).append(" integer, ")
      .append(AlbumIdListTable.columnNames[7]).append(" text, ").append(AlbumIdListTable.columnNames[8]).append(" text);")
      .toString();

  /**
   * Joins the index statements that SqliteHelper.createIndexSql builds for the four page key
   * columns, indexes 1 to 4.
   */
  public static String queryIndexSql = new StringBuffer().append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[1]))
      .append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[2])).append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[3]))
      .append(SqliteHelper.createIndexSql("albumid_list_tbl", columnNames[4])).toString();

  /**
   * The four placeholders identify one page, and pageArgs must supply the values in this same
   * order.
   */
  private static final String PAGE_WHERE = columnNames[1] + "=? and " + columnNames[2] + "=? and " + columnNames[3] + "=? and "
      + columnNames[4] + "=?";

  private static String[] pageArgs(String categoryIdString, int sortId, int pageNo, int otherFlag) {
    return new String[] { categoryIdString, String.valueOf(sortId), String.valueOf(pageNo), String.valueOf(otherFlag) };
  }

  /**
   * The up_tm stored with one page of a category's album id list, or null.
   */
  public String getAlbumIdListUptm(String categoryIdString, int sortId, int pageNo, int otherFlag) {
    return (String) readPage(8, categoryIdString, sortId, pageNo, otherFlag);
  }

  /**
   * One page of a category's album id list as it was stored, or null.
   */
  @SuppressWarnings("unchecked")
  public List<Map<String, Object>> getAlbumIdList(String categoryIdString, int sortId, int pageNo, int otherFlag) {
    return (List<Map<String, Object>>) readPage(5, categoryIdString, sortId, pageNo, otherFlag);
  }

  /**
   * Returns the given column from the first row that matches the page key. Index 5 is decoded from
   * its blob, and any other index is read as text. Returns null when the database does not open or
   * no row matches. It also returns null when any exception is thrown; the exception is printed
   * and swallowed.
   */
  private Object readPage(int column, String categoryIdString, int sortId, int pageNo, int otherFlag) {
    synchronized (SqliteHelper.lock) {
      Cursor c = null;
      try {
        helper.openReadable();
        if (helper.isOpen()) {
          c = helper.getDatabase().query("albumid_list_tbl", new String[] { columnNames[column] }, PAGE_WHERE,
              pageArgs(categoryIdString, sortId, pageNo, otherFlag), null, null, null);
          if (c.moveToNext()) {
            return column == 5 ? Utility.byteArray2Object(c.getBlob(0)) : c.getString(0);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        helper.closeCursor(c);
      }
      return null;
    }
  }

  /**
   * Stores one page of a category's album id list with its up_tm, replacing the page stored
   * before.
   */
  public void addAndUpdateAlbumIdList(String categoryIdString, int sortId, int pageNo, List<Map<String, Object>> albumIdList,
      String up_tm, int otherFlag) {
    // A null list writes nothing, so the stored page and its up_tm stay as they were.
    if (albumIdList == null) {
      return;
    }
    synchronized (SqliteHelper.lock) {
      try {
        helper.openWritable();
        if (!helper.isOpen()) {
          return;
        }
        ContentValues values = new ContentValues();
        values.put(columnNames[1], categoryIdString);
        values.put(columnNames[2], sortId);
        values.put(columnNames[3], pageNo);
        values.put(columnNames[4], otherFlag);
        // A list that is not Serializable is first copied into an ArrayList, because the blob is
        // produced by serializing the object.
        values.put(columnNames[5], ObjectStore.toBytes(albumIdList instanceof Serializable ? albumIdList
            : new ArrayList<Map<String, Object>>(albumIdList)));
        values.put(columnNames[6], 1);
        values.put(columnNames[7], dateFormat.format(new Date()));
        values.put(columnNames[8], up_tm);
        String[] args = pageArgs(categoryIdString, sortId, pageNo, otherFlag);
        // The update-then-insert pair acts as an upsert: a row is inserted only when no row has
        // the same four key values, so repeated saves keep one row per page.
        if (helper.getDatabase().update("albumid_list_tbl", values, PAGE_WHERE, args) == 0) {
          helper.getDatabase().insert("albumid_list_tbl", null, values);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        helper.closeCursor(null);
      }
    }
  }
}
