package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.delegate.SDKVideoPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.utils.ResourcesTool;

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
}
