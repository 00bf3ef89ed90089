/*
 * Checks the history and favourites lists of PlayRecordFavorActivity against rows inserted
 * straight into the play record/favourite provider. The activity lists records by default and
 * favourites when started with collection_video_list true. In history, a tap opens
 * OnlinePlayerActivity with the row's aid and source. Deleting a marked row in edit mode clears
 * only its record flag, and the list is checked again after a pause and resume.
 */
package com.oppo.video.playrecordfavor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.utils.NetworkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** History and favourites (My video tab): lists from the provider, edit-delete, tap plays. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordFavorActivityTest {

    /**
     * Derives the other ids from aid: aid "201" gives album_id "1201" and tv_id "1201001". A
     * play_time of 65000 and a duration of 120000 are expected to show as "01:05 / 02:00", and
     * modify_time sets the history order.
     */
    private static void row(String aid, String name, int record, int favor, long modified) {
        ContentValues v = new ContentValues();
        v.put("aid", aid);
        v.put("album_id", "1" + aid);
        v.put("tv_id", "1" + aid + "001");
        v.put("source", 1);
        v.put("display_name", name);
        v.put("is_record", record);
        v.put("is_favor", favor);
        v.put("play_time", 65000);
        v.put("duration", 120000);
        v.put("modify_time", modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, v);
    }

    @Test
    public void historyListsRecordsNewestFirstDeletesMarkedAndPlaysOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        // Inserts two records (101 and 201) and one row that is only a favourite (301). History
        // therefore shows 2 rows, with 201 first, since its modify_time of 2000 is newer than
        // 1000.
        row("101", "Dragon Gate", 1, 0, 1000);
        row("201", "Palace of Jade", 1, 1, 2000);
        row("301", "Kitchen Stars", 0, 1, 3000);
        NetworkUtils.mNetworkState = android.net.ConnectivityManager.TYPE_WIFI;

        ActivityController<PlayRecordFavorActivity> c = Robolectric.buildActivity(PlayRecordFavorActivity.class).setup();
        PlayRecordFavorActivity activity = c.get();
        ListView list = activity.findViewById(R.id.video_list);
        // populateItems lays out the list's children, so getChildAt returns real rows.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        TextView first = list.getChildAt(0).findViewById(R.id.video_name);
        assertEquals("Palace of Jade", first.getText().toString());
        TextView time = list.getChildAt(0).findViewById(R.id.video_time);
        assertEquals("01:05 / 02:00", time.getText().toString());

        // tap plays the album in the online player
        assertTrue(list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0)));
        Intent played = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlinePlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("201", played.getStringExtra("aid"));
        assertEquals(1, played.getIntExtra("source", 0));

        // edit, mark the first row, delete: the record flag is cleared, the favourite stays
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        activity.findViewById(R.id.option_menu_delete).performClick();
        // The row for 201 still exists after the delete: is_record is 0 and is_favor stays 1.
        Cursor cur = app.getContentResolver().query(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                new String[] {"is_record", "is_favor"}, "aid=?", new String[] {"201"}, null);
        cur.moveToFirst();
        assertEquals(0, cur.getInt(0));
        assertEquals(1, cur.getInt(1));
        cur.close();
        // The list is counted again only after a pause and resume and a fresh layout, and it then
        // holds just the remaining record, 101.
        c.pause().resume();
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void favouritesListShowsFavouredRowsWithoutTimes() {
        row("301", "Kitchen Stars", 0, 1, 3000);
        row("101", "Dragon Gate", 1, 0, 1000);
        // With collection_video_list true, only rows with is_favor 1 are listed, so 101, a record
        // only, is left out; favourite rows hide their time view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRecordFavorActivity.class)
                .putExtra("collection_video_list", true);
        PlayRecordFavorActivity activity = Robolectric.buildActivity(PlayRecordFavorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.video_list);
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kitchen Stars", ((TextView) list.getChildAt(0).findViewById(R.id.video_name)).getText().toString());
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.video_time).getVisibility());
    }
}
