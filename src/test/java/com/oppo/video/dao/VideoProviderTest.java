package com.oppo.video.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's content provider as the manifest registers it (authority com.oppo.provider.videogallery).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoProviderTest {
    private static final String BASE = "content://com.oppo.provider.videogallery/";

    private ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void playRecordFavorRowsAreWrittenReadAndNotified() {
        Uri uri = Uri.parse(BASE + "play_record_favor");
        final boolean[] changed = new boolean[1];
        resolver().registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        ContentValues values = new ContentValues();
        values.put("aid", "101");
        values.put("is_favor", 1);
        values.put("album_id", "a1");
        values.put("source", 2);
        values.put("display_name", "Album");
        Uri row = resolver().insert(uri, values);
        assertNotNull(row);
        assertTrue(changed[0]);

        ContentValues record = new ContentValues();
        record.put("is_record", 1);
        record.put("play_time", 5000);
        assertEquals(1, resolver().update(uri, record, "aid=?", new String[] {"101"}));

        Cursor c = resolver().query(ContentUris.withAppendedId(uri, ContentUris.parseId(row)),
                new String[] {"is_record", "is_favor", "play_time", "duration"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(1, c.getInt(1));
        assertEquals(5000, c.getInt(2));
        assertEquals(0, c.getInt(3));
        c.close();
    }

    @Test
    public void searchHistoryRejectsRowsWithoutKeyAndChannelInfosJoinsSubfilters() {
        ContentValues history = new ContentValues();
        history.put("date", 1L);
        assertNull(resolver().insert(Uri.parse(BASE + "search_history"), history));

        ContentValues channel = new ContentValues();
        channel.put("cid", 7);
        channel.put("cname", "Film");
        resolver().insert(Uri.parse(BASE + "channels"), channel);
        for (String name : new String[] {"Action", "Comedy"}) {
            ContentValues filter = new ContentValues();
            filter.put("cid", 7);
            filter.put("filter_name", name);
            resolver().insert(Uri.parse(BASE + "channel_subfilter"), filter);
        }
        Cursor c = resolver().query(Uri.parse(BASE + "channel_infos"), new String[] {"cname", "filter_name"},
                null, null, "filter_name asc");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("Film", c.getString(0));
        assertEquals("Action", c.getString(1));
        c.close();
    }

    @Test
    public void unknownUriIsRefused() {
        try {
            resolver().query(Uri.parse(BASE + "history"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // the old provider's tables are not served
        }
    }
}
