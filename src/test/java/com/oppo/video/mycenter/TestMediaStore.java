/*
 * A ContentProvider under MediaStore.AUTHORITY that keeps one SQLite video table in memory. Tests
 * call install, then add rows, and the app's MediaStore queries, updates and deletes act on that
 * table. Query and update turn the URI into extra WHERE terms: a path of more than three segments
 * carries a row id. Query returns hidden rows only when the URI's is_hidden parameter is 1.
 */
package com.oppo.video.mycenter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test data only: the device's MediaStore video table (authority "media"), in memory. The ROM's
 * is_hidden query parameter (visitor mode) is a column here.
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Set by onCreate, so add works only on an instance returned by install.
     */
    private SQLiteDatabase mDb;

    public static TestMediaStore install() {
        // Robolectric creates the provider, calls onCreate and registers it under the media
        // authority, replacing any earlier instance for the test.
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each install starts with an empty table.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("create table video (_id integer primary key, _data text, datetaken integer, title text,"
                + " _display_name text, duration integer, bookmark integer, mime_type text, _size integer,"
                + " height integer, width integer, bucket_display_name text, date_modified integer,"
                + " is_hidden integer default 0)");
        return true;
    }

    /**
     * _display_name is the text after the last slash and title is that name up to its last dot, so
     * /sdcard/Movies/trip.mp4 gives trip.mp4 and trip. A name without a dot throws
     * StringIndexOutOfBoundsException. Returns the row id from insert.
     */
    public long add(String path, String bucket, int duration) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        String name = path.substring(path.lastIndexOf('/') + 1);
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("duration", duration);
        v.put("mime_type", "video/mp4");
        v.put("_size", 1000);
        v.put("bucket_display_name", bucket);
        v.put("date_modified", System.currentTimeMillis());
        return mDb.insert("video", null, v);
    }

    private static String where(Uri uri, String selection) {
        String hidden = uri.getQueryParameter("is_hidden");
        StringBuilder w = new StringBuilder(selection == null ? "1" : "(" + selection + ")");
        if (uri.getPathSegments().size() > 3) {
            w.append(" AND _id=").append(ContentUris.parseId(uri));
        }
        // A query sees one side only: hidden rows when the parameter is 1, otherwise only rows
        // with is_hidden 0.
        return w.append(" AND is_hidden=").append("1".equals(hidden) ? 1 : 0).toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return mDb.query("video", projection, where(uri, selection), args, null, null, order);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues v = new ContentValues(values);
        // The parameter becomes a column value, so the same update can hide or show a row; a
        // non-numeric value throws NumberFormatException.
        if (uri.getQueryParameter("is_hidden") != null) {
            v.put("is_hidden", Integer.parseInt(uri.getQueryParameter("is_hidden")));
        }
        // Unlike query, update applies no is_hidden filter, so it reaches hidden and visible rows
        // alike.
        String w = selection == null ? "1" : selection;
        if (uri.getPathSegments().size() > 3) {
            w += " AND _id=" + ContentUris.parseId(uri);
        }
        return mDb.update("video", v, w, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The selection is ignored and only the URI's trailing id picks the row, so a delete
        // removes at most one row.
        return mDb.delete("video", "_id=" + ContentUris.parseId(uri), null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows enter only through add; insert through the resolver stores nothing and returns
        // null.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }
}
