/*
 * Opens the cache database for pending tracking records and creates its mzcaches table, keyed by
 * the pair (timestamp, url). It also carries rows over when the schema changes.
 */
package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class CacheDbHelper extends SQLiteOpenHelper {
  public CacheDbHelper(TrackingUtils trackingUtils, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    // The factory and version arguments are ignored, so the schema version is always 9 even when
    // callers pass 8.
    super(context, name, (SQLiteDatabase.CursorFactory) null, 9);
  }

  final public void onCreate(SQLiteDatabase db) {
    StringBuilder sb = new StringBuilder(256);
    sb.append("CREATE TABLE IF NOT EXISTS ");
    sb.append("mzcaches");
    sb.append(" (");
    sb.append("timestamp LONG, ");
    sb.append("url VARCHAR, ");
    sb.append("times INTEGER, ");
    sb.append("panelId VARCHAR, ");
    sb.append("userId VARCHAR, ");
    sb.append("PRIMARY KEY (timestamp, url)");
    sb.append(")");
    db.execSQL(sb.toString());
  }

  final public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w("MZSDK:20131202", "upgrade database from " + oldVersion + " to " + newVersion);
    // Only a version 8 database keeps its rows: the table is renamed, recreated, copied back and
    // the copy dropped; every other old version is recreated empty.
    if (oldVersion == 8) {
      // version 8 keyed the records by timestamp alone; they are kept under the new key
      db.execSQL("ALTER TABLE mzcaches RENAME TO mzcaches8");
      this.onCreate(db);
      // INSERT with SELECT * and no column list needs the old table to have the same five columns
      // in the same order.
      db.execSQL("INSERT INTO mzcaches SELECT * FROM mzcaches8");
      db.execSQL("DROP TABLE mzcaches8");
      return;
    }
    db.execSQL("DROP TABLE IF EXISTS mzcaches");
    this.onCreate(db);
  }
}
