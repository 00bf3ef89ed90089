/*
 * Checks that a GET_CONTENT request for videos resolves to VideoPickerActivity through the
 * manifest. The picker lists both rows, the Camera one included, and tapping a row finishes with
 * RESULT_OK and that row's content URI. ResolveCheck compares the class name resolved by the
 * package manager with the expected activity.
 */
package com.oppo.video.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.oppo.video.R;
import com.oppo.video.mycenter.component.VideoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video picker another app opens with PICK/GET_CONTENT: the chosen video's URI comes back. */
@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    @Test
    public void returnsTheChosenVideosUri() {
        TestMediaStore media = TestMediaStore.install();
        media.add("/sdcard/Movies/trip.mp4", "Movies", 65000);
        long camera = media.add("/sdcard/DCIM/Camera/VID_1.mp4", "Camera", 1000);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Resolution is checked before the picker is built, so the request reaches the picker
        // through the manifest's filter.
        ResolveCheck.resolves(caller, pick, VideoPickerActivity.class);
        VideoPickerActivity a = Robolectric.buildActivity(VideoPickerActivity.class, pick).setup().get();
        ListView list = a.findViewById(R.id.video_list_view);
        shadowOf(list).populateItems();
        // The Camera row is listed here as well: two rows added, two shown.
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the order, so the Camera row is found by comparing item ids with
        // its row id.
        int row = list.getItemIdAtPosition(0) == camera ? 0 : 1;
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        // Choosing a row finishes the picker at once and sets the result that the caller would
        // receive.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, camera),
                shadowOf(a).getResultIntent().getData());
    }

    /** The manifest's intent filter sends PICK/GET_CONTENT for videos to the picker. */
    static class ResolveCheck {
        static void resolves(Activity from, Intent intent, Class<?> target) {
            assertEquals(target.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        }
    }
}
