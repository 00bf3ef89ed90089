/*
 * Lists the rows of the provider's bookmark table, newest date_added first, with display_name and
 * data in the two text views of each row. Tapping a row starts MoviePlayerActivity with that row's
 * data as URI and mime_type as type. The one cursor queried in onCreate serves both the adapter
 * and the click handler, and onDestroy closes it.
 */
package com.oppo.video.stream;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.oppo.video.R;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.mycenter.MoviePlayerActivity;

/**
 * The list of stream bookmarks (title and address); a tap plays the stream again.
 */
public class BookmarkActivity extends ListActivity {
    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark);
        // Column order matters: onListItemClick reads data at index 2 and mime_type at index 3.
        mCursor = getContentResolver().query(ProviderUtils.CONTENT_BOOKMARK_URI,
                new String[] { "_id", "display_name", "data", "mime_type" }, null, null, "date_added desc");
        setListAdapter(new SimpleCursorAdapter(this, R.layout.bookmark_item, mCursor,
                new String[] { "display_name", "data" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // List positions match cursor positions because the adapter shows the rows in cursor
        // order; an out-of-range position makes moveToPosition return false and nothing starts.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(mCursor.getString(2)), mCursor.getString(3));
            intent.setClass(this, MoviePlayerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The query may return null, hence the check before closing.
        if (mCursor != null) {
            mCursor.close();
        }
        super.onDestroy();
    }
}
