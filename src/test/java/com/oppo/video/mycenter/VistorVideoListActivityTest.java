/*
 * Drives the visitor-mode list against a media store filled through TestMediaStore. The list
 * starts empty, and the Add option offers both stored videos. One of them is clicked and confirmed
 * with OK. The test then queries the video provider with is_hidden=1 and checks that exactly that
 * video's id comes back and that the list now shows only that one video.
 */
package com.oppo.video.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.oppo.video.R;
import com.oppo.video.mycenter.component.VistorVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visitor-mode list: the videos chosen with Add are the ones visitors may see. */
@RunWith(RobolectricTestRunner.class)
public class VistorVideoListActivityTest {

    @Test
    public void addedVideosBecomeTheVisitorList() {
        TestMediaStore media = TestMediaStore.install();
        long trip = media.add("/sdcard/Movies/trip.mp4", "Movies", 65000);
        media.add("/sdcard/Movies/party.mp4", "Movies", 3000);

        VistorVideoListActivity a = Robolectric.buildActivity(VistorVideoListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.video_list_view);
        assertEquals(0, list.getAdapter().getCount());

        a.findViewById(R.id.option_menu_add).performClick();
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        // The test doesn't fix the adapter's row order, so it finds trip's row by comparing row
        // 0's id with trip's id; with two rows, the other case must be row 1.
        int row = list.getItemIdAtPosition(0) == trip ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, trip);
        a.findViewById(R.id.option_menu_ok).performClick();

        Cursor hidden = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("is_hidden", "1").build(),
                new String[] {"_id"}, null, null, null);
        assertEquals(1, hidden.getCount());
        hidden.moveToFirst();
        assertEquals(trip, hidden.getLong(0));
        hidden.close();
        assertEquals(1, list.getAdapter().getCount());
    }
}
