/*
 * Runs MoviePlayerActivity against TestMediaStore rows, with ShadowMediaPlayer reporting 120000 ms
 * for every source. Each test acts as the device: it calls surfaceCreated on every surface
 * callback and gives the window focus, then lets looper and real time pass through idle. The tests
 * cover play and pause, subtitle cues from an .ass file next to the video, moving to the next row
 * and the lock overlay. They also cover the small window and its return to the full player with a
 * bookmark, and finishing when the video's storage is unmounted.
 */
package com.oppo.video.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.OppoUsbEnvironment;
import com.oppo.video.mycenter.view.SubView;
import com.oppo.video.mycenter.view.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The local player (tap in the local videos list): plays, pauses, subtitles, next video, lock. */
@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    /**
     * Holds the subtitle and storage folders on disk; each test gets a new one, removed
     * afterwards.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

    /**
     * Advances the main looper in 50 ms steps, sleeping 10 ms of real time per step. idle(2000)
     * makes 40 steps: 2 s of looper time and about 0.4 s of real time for worker threads. A value
     * that is not a multiple of 50 rounds up a step.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static String text(MoviePlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsPausesGoesToTheNextVideoAndLocks() throws Exception {
        // Every data source reports 120000 ms (two minutes) with a 10 ms preparation delay; the
        // duration label later shows this as 02:00.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(120000, 10));
        TestMediaStore media = TestMediaStore.install();
        // trip has an .ass subtitle beside it: two cues, times in centiseconds
        java.io.File dir = tmp.newFolder("Movies");
        // The two Dialogue lines set First from 1500 to 2900 ms and Second from 3000 to 4000 ms.
        java.nio.file.Files.write(new java.io.File(dir, "trip.ass").toPath(), ("[Events]\n"
                + "Dialogue: 0,0:00:01.50,0:00:02.90,Default,,0,0,0,,First\n"
                + "Dialogue: 0,0:00:03.00,0:00:04.00,Default,,0,0,0,,Second\n").getBytes("UTF-8"));
        long trip = media.add(dir + "/trip.mp4", "Movies", 120000);
        // party is the second row, and the forward button later moves playback to it.
        media.add("/sdcard/Movies/party.mp4", "Movies", 3000);
        // The row's content URI is the data, and the extras mark it as a non-camera video with its
        // row id.
        Intent intent = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip))
                .putExtra("IS_CAMERA_VIDEO", false).putExtra("id", trip);
        MoviePlayerActivity a = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
        VideoView video = a.findViewById(R.id.surface_view);
        // the device creates the video surface and gives the window focus
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        a.onWindowFocusChanged(true);
        idle(2000);
        assertTrue(video.isPlaying());
        assertEquals("trip", text(a, R.id.tv_title_land));
        // 120000 ms is two minutes, shown as 02:00.
        assertEquals("02:00", text(a, R.id.all_duration));

        a.findViewById(R.id.btn_pause).performClick();
        assertFalse(video.isPlaying());
        // each cue shows at its times, and none shows after the last one ends
        SubView sub = a.findViewById(R.id.movie_caption);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Seeks happen while paused: 2500 falls inside First (1500 to 2900), 3500 inside Second
        // (3000 to 4000), and 5000 after both. Each seek gets 600 ms before SubView's loader is
        // read, and a loader that is not showing records null.
        for (int pos : new int[] {2500, 3500, 5000}) {
            video.seekTo(pos);
            idle(600);
            shown.add(sub.mSubLoader.mShowSub ? sub.mSubLoader.getCurSub() : null);
        }
        assertEquals(java.util.Arrays.asList("First", "Second", null), shown);
        a.findViewById(R.id.btn_play).performClick();
        assertTrue(video.isPlaying());

        // Forward moves to the next row, party, whose title then shows.
        a.findViewById(R.id.btn_forward).performClick();
        idle(1000);
        assertEquals("party", text(a, R.id.tv_title_land));

        // The unlock button brings up the lock overlay with the screen-off tip.
        a.findViewById(R.id.btn_unlock).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lock).getVisibility());
        assertEquals(a.getString(R.string.player_screen_Off_tip), text(a, R.id.lock_txt_screen_tip));
    }

    @Test
    public void smallWindowKeepsPlayingAndGoesBackToTheFullPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(120000, 10));
        TestMediaStore media = TestMediaStore.install();
        long trip = media.add("/sdcard/Movies/trip.mp4", "Movies", 120000);
        Intent intent = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip))
                .putExtra("IS_CAMERA_VIDEO", false).putExtra("id", trip);
        MoviePlayerActivity a = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
        VideoView video = a.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        a.onWindowFocusChanged(true);
        idle(2000);

        // The small-window button starts MiniVideoPlayerService and leaves an open
        // LocalMiniVideoPlayer instance.
        a.findViewById(R.id.btn_smallvideo).performClick();
        assertEquals(com.oppo.video.miniplayer.MiniVideoPlayerService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        com.oppo.video.miniplayer.local.LocalMiniVideoPlayer mini = com.oppo.video.miniplayer.local.LocalMiniVideoPlayer.getExitInstance();
        assertFalse(mini.isMiniPlayerClosed());
        // The small window is the last view added to the shadow window manager. Its surface view
        // needs surfaceCreated called too before it can play.
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        View window = windows.get(windows.size() - 1);
        VideoView small = window.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder smallHolder = shadowOf(small).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : smallHolder.getCallbacks()) {
            cb.surfaceCreated(smallHolder);
        }
        idle(1500);
        window.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(small.isPlaying());
        idle(1500);

        // Pressing full screen may record more than one started activity, so recorded starts are
        // drained until one targets MoviePlayerActivity.
        window.findViewById(R.id.btn_full_screen).performClick();
        Intent full = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (full != null && !MoviePlayerActivity.class.getName().equals(full.getComponent().getClassName())) {
            full = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip), full.getData());
        // After about 3 s of play in the small window, the intent back carries a bookmark above
        // zero. The mini player's instance has also been cleared.
        assertTrue(full.getIntExtra("bookmark", -1) > 0);
        assertEquals(null, com.oppo.video.miniplayer.local.LocalMiniVideoPlayer.getExitInstance());
    }

    @Test
    public void stopsWhenTheStorageOfThePlayingVideoIsUnmounted() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(120000, 10));
        TestMediaStore media = TestMediaStore.install();
        java.io.File phone = tmp.newFolder("phone");
        long trip = media.add(phone + "/trip.mp4", "Movies", 120000);
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The storage manager shadow gets a mounted volume rooted at the temp folder that holds
        // trip.mp4.
        android.os.storage.StorageManager sm = (android.os.storage.StorageManager) app.getSystemService(android.content.Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("phone", phone, "Phone", android.os.Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).build());
        // the phone's storage roots come from its ROM file (/system/etc/oppo_usbsd.xml)
        String internal = ReflectionHelpers.getStaticField(OppoUsbEnvironment.class, "mInternalSdDir");
        ReflectionHelpers.setStaticField(OppoUsbEnvironment.class, "mInternalSdDir", phone.getPath());
        try {
            Intent intent = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, trip))
                    .putExtra("IS_CAMERA_VIDEO", false).putExtra("id", trip);
            MoviePlayerActivity a = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup().get();
            idle(500);
            // With the storage mounted, the player is still open after 500 ms.
            assertFalse(a.isFinishing());
            // The volume list is reset and the same volume added back as unmounted, so the storage
            // state matches the ACTION_MEDIA_UNMOUNTED broadcast sent for the folder's file URI.
            shadowOf(sm).resetStorageVolumeList();
            shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("phone", phone, "Phone", android.os.Process.myUserHandle(),
                    Environment.MEDIA_UNMOUNTED).build());
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, android.net.Uri.fromFile(phone)));
            idle(100);
            // Within 100 ms of the broadcast the player has called finish.
            assertTrue(a.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(OppoUsbEnvironment.class, "mInternalSdDir", internal);
        }
    }
}
