/*
 * Exercises the registered content provider through the application's ContentResolver. A
 * play-record/favour row is inserted, updated and read back while an observer records the change
 * notification. Channels written by ProviderUtils.updateChannels are reloaded into CDataManager,
 * and a keyless insert and an unknown path are refused.
 */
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

import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's content provider as the manifest registers it, through the URIs of ProviderUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {

    private ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void playRecordFavorRowsAreWrittenReadAndNotified() {
        Uri uri = ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI;
        // A one-element array lets the anonymous observer set a flag the test can read. With
        // notifyForDescendants true, the notification for the new row reaches onChange, and the
        // assertion right after insert expects that to happen before insert returns.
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
        // The update selects by aid, not by the row URI, and must touch exactly the one row
        // inserted above. It sets is_record and play_time while leaving is_favor as inserted.
        assertEquals(1, resolver().update(uri, record, "aid=?", new String[] {"101"}));

        // Querying the row URI built from the inserted id checks that both flags sit on one row:
        // is_favor 1 from the insert, is_record 1 and play_time 5000 from the update. Duration,
        // never written, must read as 0.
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
    public void channelsAndTheirFiltersComeBackThroughTheChannelInfosView() {
        CData film = new CData();
        film.id = 7;
        film.name = "Film";
        film.cols = 3;
        // layoutType is derived from cols 3 through CData.parseLayoutType, so the stored channel
        // carries a matching pair.
        film.layoutType = CData.parseLayoutType(film.cols);
        film.areas.put(21, "Mainland");
        film.years.put(2014, "2014");
        List<CData> channels = new ArrayList<CData>();
        channels.add(film);
        ProviderUtils.updateChannels(RuntimeEnvironment.getApplication(), channels);

        // Loads what the provider holds into CDataManager and reports success. The area and year
        // maps must come back keyed by the same ids they were stored under.
        assertTrue(ProviderUtils.initChannelDataFromDB(RuntimeEnvironment.getApplication()));
        List<CData> tabs = CDataManager.getInstance().getCDatas();
        // the built-in "selected" tab, the stored channel and the built-in TV tab
        assertEquals(3, tabs.size());
        CData loaded = tabs.get(1);
        assertEquals("Film", loaded.name);
        assertEquals("Mainland", loaded.areas.get(21));
        assertEquals("2014", loaded.years.get(2014));
        assertTrue(ProviderUtils.isChannelExists(RuntimeEnvironment.getApplication(), 7));
    }

    @Test
    public void searchHistoryRejectsRowsWithoutKeyAndUnknownUrisAreRefused() {
        ContentValues history = new ContentValues();
        history.put("date", 1L);
        // A search-history row with only a date and no key column is rejected, so insert returns
        // null instead of a row URI. The query on an unmatched path must throw
        // IllegalArgumentException; fail() is reached only if it returns.
        assertNull(resolver().insert(ProviderUtils.CONTENT_SEARCH_HISTORY_URI, history));
        try {
            resolver().query(Uri.parse("content://" + ProviderUtils.AUTHORITY + "/history"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // the old provider's tables are not served
        }
    }
}
