/*
 * Tests LocalVideoListActiviy and SendVideoHelper against TestMediaStore rows installed as the
 * media provider. The list test checks that the Camera bucket is left out and that a duration
 * shows as mm:ss. It also checks that a tap starts MoviePlayerActivity with the row's content URI,
 * and that a long press marks a row which the option menu then describes and deletes. The send
 * test calls SendVideoHelper directly with a provider cursor and a set of marked ids. The rename
 * test checks that a file without an extension is renamed both on disk and in its MediaStore row.
 */
package com.oppo.video.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.mycenter.component.LocalVideoListActiviy;
import com.oppo.video.mycenter.utils.SendVideoHelper;
import com.oppo.video.utils.OppoUsbEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

/** Local videos (My video tab): the MediaStore list without camera videos, play on tap, details, delete, send by MMS. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoListActiviyTest {

    /**
     * Gives the rename test a real directory for the file it renames; the folder is removed after
     * each test.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    @Test
    public void listsLocalVideosPlaysAndDeletesTheMarkedOne() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        // add returns the new row id, which later builds the expected content URI; trip lasts
        // 65000 ms.
        long trip = media.add("/sdcard/Movies/trip.mp4", "Movies", 65000);
        media.add("/sdcard/Movies/party.mp4", "Movies", 3000);
        media.add("/sdcard/DCIM/Camera/VID_1.mp4", "Camera", 1000);

        LocalVideoListActiviy a = Robolectric.buildActivity(LocalVideoListActiviy.class).setup().get();
        ListView list = a.findViewById(R.id.video_list_view);
        shadowOf(list).populateItems();
        // Three rows were added, but the Camera one is not listed, so two remain.
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the row order, so trip's row is found by the text of its name
        // view.
        int row = "trip".equals(((TextView) list.getChildAt(0).findViewById(R.id.videoname)).getText().toString()) ? 0 : 1;
        // 65000 ms is 65 s, one minute and five seconds, shown as 01:05.
        assertEquals("01:05", ((TextView) list.getChildAt(row).findViewById(R.id.bookmark)).getText().toString());

        // Passing the row's own view, position and id makes this act like a tap on that row.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip), play.getData());

        // The long press with trip's id marks that video, and the option menu buttons used below
        // act on the marked one.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, trip);
        // details of the marked video: its resolution as the retriever reads it. The phone's storage
        // roots come from its ROM file (/system/etc/oppo_usbsd.xml), given here as the phone gives them.
        ReflectionHelpers.setStaticField(OppoUsbEnvironment.class, "mInternalSdDir", "/sdcard");
        // The retriever shadow answers only for this exact path, so it must equal the row's _data
        // for the details dialog to show 1280 x 720.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/trip.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/trip.mp4", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        a.findViewById(R.id.option_menu_detail).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1280 x 720", ((TextView) details.findViewById(R.id.details_resolution_value)).getText().toString());
        details.dismiss();
        a.onWindowFocusChanged(true); // the list's window has the focus again
        a.findViewById(R.id.option_menu_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog starts the delete; the loop below waits for its effect in the
        // provider.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the delete runs on the app's worker thread: wait (up to ~20 s) until the marked row is gone
        Cursor left = null;
        // Each pass closes the previous cursor before a fresh query replaces it, and the loop
        // stops once one non-Camera row is left.
        for (int i = 0; i < 400 && (left == null || left.getCount() != 1); i++) {
            if (left != null) {
                left.close();
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            // The selection leaves out the Camera row, so a count of 1 means one of the two listed
            // rows has been removed.
            left = RuntimeEnvironment.getApplication().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "bucket_display_name<>'Camera'", null, null);
        }
        assertEquals(1, left.getCount());
        left.close();
    }

    @Test
    public void sendsOneMarkedVideoByMmsAsASingleUriAndSeveralAsAList() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        long trip = media.add("/sdcard/Movies/trip.mp4", "Movies", 65000);
        long party = media.add("/sdcard/Movies/party.mp4", "Movies", 3000);
        // the columns the helper reads: _id first, _data second, mime_type ninth
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id", "_data", "datetaken", "title", "_display_name", "duration", "bookmark", "_size", "mime_type"},
                null, null, "_id");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks are keyed by MediaStore row id, and true means the video is selected for sending.
        SparseLongBooleanArray marked = new SparseLongBooleanArray();
        marked.put(trip, true);
        SendVideoHelper.createSendDialog(marked, a, c).show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the first method: MMS
        // With one marked video the helper sends ACTION_SEND with the row's mime type and that
        // row's URI alone in EXTRA_STREAM.
        Intent one = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("video/mp4", one.getType());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip),
                one.getExtras().get(Intent.EXTRA_STREAM));

        // With party also marked there are two, so the intent becomes ACTION_SEND_MULTIPLE with
        // both URIs as a list in id order.
        marked.put(party, true);
        SendVideoHelper.createSendDialog(marked, a, c).show();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent several = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(java.util.Arrays.asList(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip),
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, party)),
                several.getExtras().get(Intent.EXTRA_STREAM));
        // The cursor stays open until both dialogs have been built, because each createSendDialog
        // call is handed the same cursor.
        c.close();
    }

    @Test
    public void renamesAVideoWhoseFileNameHasNoExtension() throws Exception {
        TestMediaStore media = TestMediaStore.install();
        java.io.File dir = tmp.newFolder("Movies");
        java.io.File holiday = new java.io.File(dir, "holiday");
        assertTrue(holiday.createNewFile());
        // The row is first added under holiday.mp4 because add cuts the title at the last dot and
        // throws on a name with none.
        long id = media.add(dir + "/holiday.mp4", "Movies", 3000);
        Uri row = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        ContentValues file = new ContentValues();
        file.put("_data", holiday.getPath());
        file.put("_display_name", "holiday");
        file.put("title", "holiday");
        // The update then points the row at the extensionless file, with _display_name and title
        // both set to holiday.
        RuntimeEnvironment.getApplication().getContentResolver().update(row, file, null, null);

        LocalVideoListActiviy a = Robolectric.buildActivity(LocalVideoListActiviy.class).setup().get();
        ListView list = a.findViewById(R.id.video_list_view);
        shadowOf(list).populateItems();
        // The only row is at position 0, and long-pressing it marks it for the rename option.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, id);
        a.findViewById(R.id.option_menu_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.video_rename_dialog_edit);
        // The rename box starts with the current name, which has no extension to strip.
        assertEquals("holiday", name.getText().toString());
        name.setText("summer");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the rename's queued main-thread work before the file and row are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(new java.io.File(dir, "summer").exists());
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(row,
                new String[] {"_data", "_display_name", "title"}, null, null, null);
        assertTrue(c.moveToFirst());
        // _data keeps the directory and takes the new name exactly, with no extension added.
        assertEquals(dir + "/summer", c.getString(0));
        assertEquals("summer", c.getString(1));
        assertEquals("summer", c.getString(2));
        c.close();
    }
}
