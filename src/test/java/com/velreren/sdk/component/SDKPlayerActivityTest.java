package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.delegate.SDKVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;

import server.HessianHandler;
import server.PlayerHandler;

/**
 * The old SDK player page, opened where SDKController starts it: it asks the stand-in server for the
 * album and the episode's play address and plays it in its video area.
 */
@RunWith(ServerTestRunner.class)
public class SDKPlayerActivityTest {

    final Set<SurfaceHolder> shown = new HashSet<>();

    /** As the device does: a video surface on the screen gets created. */
    void showSurface(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            SurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (shown.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
    }

    /** Lets the page and the app's threads run (the video surface shown) until done, at most about 20 s. */
    void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (VideoPlayer.getInstance().getVideoView() != null) {
                showSurface(VideoPlayer.getInstance().getVideoView());
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void callPlayerPagePlaysTheEpisodeFromTheServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKController.getInstance().callPlayerPage(host, "10203", "10203002", 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKPlayerActivity.class.getName(), started.getComponent().getClassName());

        SDKPlayerActivity page = Robolectric.buildActivity(SDKPlayerActivity.class, started).setup().get();

        VideoPlayer player = VideoPlayer.getInstance();
        assertTrue(player instanceof SDKVideoPlayer);
        assertSame(page, player.getActivity());
        // no play address yet: the page asks for it and shows the loading layer over the video
        assertEquals(PlayerStatus.GETADDR, player.getPlayerStatus());
        assertEquals(View.VISIBLE, page.findViewById(ResourcesTool.getResourceIdForID("playerloading")).getVisibility());
        View top = page.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeTitleLayout"));
        Button back = top.findViewById(ResourcesTool.getResourceIdForID("backImg"));
        assertEquals("Back", back.getText().toString());
        assertTrue(page.findViewById(ResourcesTool.getResourceIdForID("btn_pause")).isShown());

        // the album and the episode's address come from the server; the episode plays
        for (int i = 0; i < 400 && player.getPlayerStatus() != PlayerStatus.PLAYING; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (player.getVideoView() != null) {
                showSurface(player.getVideoView());
            }
            Thread.sleep(20);
        }
        assertEquals(PlayerStatus.PLAYING, player.getPlayerStatus());
        assertTrue(HessianHandler.RECEIVED.toString(), HessianHandler.RECEIVED.stream().anyMatch(c -> c.matches("ga getAlbum\\S* 10203")));
        assertTrue(PlayerHandler.RESOLVED.toString(), PlayerHandler.RESOLVED.stream().anyMatch(c -> c.startsWith("10203002_")));
        assertEquals("10203002", player.eObj.getT()._id);
        assertTrue(player.isPlaying());
        int position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(player.getCurrentPosition() > position);

        // the tabs read as words; the recommendations list the channel's other album from the server (its first 12 letters)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(ResourcesTool.getResourceIdForID("relectionindicator"))).getChildAt(0);
        assertEquals("Episodes", ((TextView) tabs.getChildAt(0)).getText().toString());
        int titleId = ResourcesTool.getResourceIdForID("phoneAlbumTitle");
        idleUntil(() -> page.findViewById(titleId) != null);
        assertEquals("Palace of Ja", ((TextView) page.findViewById(titleId)).getText().toString());

        // the back key leaves the page
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // a paid album: the stand-in answers unpaid, no address is given and nothing plays
        SDKController.getInstance().callPlayerPage(host, "10501", "10501001", 1);
        Robolectric.buildActivity(SDKPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        VideoPlayer paid = VideoPlayer.getInstance();
        for (int i = 0; i < 400 && paid.getPlayerStatus() != PlayerStatus.ERROR; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(PlayerStatus.ERROR, paid.getPlayerStatus());
        assertEquals(host.getString(ResourcesTool.getResourceIdForString("player_getData_fail")), ShadowToast.getTextOfLatestToast());
        assertTrue(PlayerHandler.RESOLVED.stream().noneMatch(c -> c.startsWith("10501001_")));
    }

    @Test
    public void downloadsTheEpisodeAndAnotherOneThatTheDownloadPageListsFinished() throws Exception {
        // on Wi-Fi, with a mounted card that has room
        Application app = RuntimeEnvironment.getApplication();
        NetworkAccess.grantOnWifi(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        StorageCheckor.scanSDCards(app); // as the download SDK scans at its start (an earlier test's scan found none)
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKController.getInstance().callPlayerPage(host, "10203", "10203002", 1);
        SDKPlayerActivity page = Robolectric.buildActivity(SDKPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        VideoPlayer player = VideoPlayer.getInstance();
        idleUntil(() -> player.eObj.getOtherList() != null && player.getPlayerStatus() == PlayerStatus.PLAYING);
        String added = page.getString(ResourcesTool.getResourceIdForString("phone_download_addtask_sucess"));

        // the Download button of a series offers its 24 episodes: the one playing (2), the next one (3), which the page
        // stored with it, and episode 7, which isn't stored yet
        page.findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        GridView episodes = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        ShadowLooper.idleMainLooper();
        assertEquals(24, episodes.getChildCount());
        for (int position : new int[] {1, 2, 6}) {
            ShadowToast.reset();
            episodes.getChildAt(position).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null); // a not stored episode is answered from the server
            assertEquals(added, ShadowToast.getTextOfLatestToast());
            Thread.sleep(1000); // the chooser takes one tap a second
        }
        idleUntil(() -> SDKController.getInstance().getDownloadedCount(page) == 3);

        SDKController.getInstance().callDownloadPage(host);
        SDKDownloadActivity downloads = Robolectric.buildActivity(SDKDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView finished = downloads.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
        idleUntil(() -> finished.getAdapter() != null && finished.getAdapter().getCount() == 3);
        Set<String> tvIds = new HashSet<>();
        for (int i = 0; i < finished.getAdapter().getCount(); i++) {
            DownloadObject d = (DownloadObject) finished.getAdapter().getItem(i);
            assertEquals(DownloadStatus.FINISHED, d.status);
            tvIds.add(d.tvId);
        }
        assertEquals(new HashSet<>(Arrays.asList("10203002", "10203003", "10203007")), tvIds);
    }
}
