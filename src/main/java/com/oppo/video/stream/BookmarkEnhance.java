/*
 * Reads and writes the stream bookmark table through the content resolver: exists asks whether any
 * row holds the given address in its data column, and insert adds a row with title, address, mime
 * type, play position and the current time, which BookmarkActivity sorts by.
 */
package com.oppo.video.stream;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oppo.video.dao.ProviderUtils;

/**
 * Bookmarks of streamed videos, kept in the provider's bookmark table.
 */
public class BookmarkEnhance {
    private final Context mContext;

    public BookmarkEnhance(Context context) {
        mContext = context;
    }

    public boolean exists(String uri) {
        // Only _id is fetched, since only the row count matters.
        Cursor cursor = mContext.getContentResolver().query(ProviderUtils.CONTENT_BOOKMARK_URI,
                new String[] { "_id" }, "data=?", new String[] { uri }, null);
        try {
            // A null cursor counts as not bookmarked; the finally closes the cursor on every path.
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Nothing checks for an existing row here, so two calls with one address add two rows.
     */
    public void insert(String title, String uri, String mimeType, long position) {
        ContentValues values = new ContentValues();
        values.put("data", uri);
        values.put("display_name", title);
        values.put("position", position);
        values.put("date_added", System.currentTimeMillis());
        values.put("mime_type", mimeType);
        values.put("media_type", mimeType);
        mContext.getContentResolver().insert(ProviderUtils.CONTENT_BOOKMARK_URI, values);
    }
}
