package com.tordevel.adtracking.sohu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class CacheDbHelper extends SQLiteOpenHelper {
  public CacheDbHelper(TrackingUtils trackingUtils, Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, (SQLiteDatabase.CursorFactory) null, 8);
  }

  final public void onCreate(SQLiteDatabase db) {
    StringBuilder sb = new StringBuilder(256);
    sb.append("CREATE TABLE IF NOT EXISTS ");
    sb.append("mzcaches");
    sb.append(" (");
    sb.append("timestamp LONG PRIMARY KEY, ");
    sb.append("url VARCHAR, ");
    sb.append("times INTEGER, ");
    sb.append("panelId VARCHAR, ");
    sb.append("userId VARCHAR");
    sb.append(")");
    db.execSQL(sb.toString());
  }

  final public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.w("MZSDK:20131202", "upgrade database from " + oldVersion + " to " + newVersion);
    db.execSQL("DROP TABLE IF EXISTS mzcaches");
    this.onCreate(db);
  }
}
