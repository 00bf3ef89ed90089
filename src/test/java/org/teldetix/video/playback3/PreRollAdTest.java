package org.teldetix.video.playback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.video.start.ServerTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.event.QYPlayerDoEventLogicSimpleImpl;
import org.teldetix.video.event.QYVideoPlayerSimpleListener;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.facede.QYPlayerFacade;
import org.teldetix.video.ui.QIYIVideoView;

import server.AdsHandler;

/**
 * The pre-roll ad path when the ad side has no ad (the stand-in album carries no ad
 * data): no ad starts, the main play does not wait for one, the ad overlay stays hidden, the episode
 * itself plays, and on leaving the player the ad pingback server is told the mixer had no ad.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class PreRollAdTest {

    /** Album 101 of the stand-in's data, first source: album id 10101, its first episode. */
    private static final String ALBUM = "10101";
    private static final String EPISODE = "10101001";

    private final List<String> events = new ArrayList<String>();

    private long startedAt;

    /** What the stand-in ad servers received. */
    private List<String> received;

    @SuppressWarnings("unchecked")
    @Test
    public void withNoAdTheEpisodeStartsAtOnce() throws Exception {
        // the ad pingback server runs outside Robolectric's sandbox: its handler is registered there
        Class<?> ads = ClassLoader.getSystemClassLoader().loadClass(AdsHandler.class.getName());
        ads.getMethod("register").invoke(null);
        received = (List<String>) ads.getField("RECEIVED").get(null);
        received.clear();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Application app = RuntimeEnvironment.getApplication();
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QIYIVideoView videoView = new QIYIVideoView(activity);
        activity.setContentView(videoView);

        QYPlayerFacade.getInstance().onLifeCycleCreate(activity);
        QYPlayerFacade.getInstance().setQYVideoview(videoView, null);
        QYPlayerFacade.getInstance().setVideoPlayerListener(new Listener());
        long asked = SystemClock.uptimeMillis();
        QYPlayerDoEventLogicSimpleImpl player = new QYPlayerDoEventLogicSimpleImpl(activity);
        player.doPlay(ALBUM, EPISODE);

        List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
        // the app's clock moves 5 ms a step (each 20 ms of real time or more): in the 20 s it stays under
        // the 10 s an ad is given however long the server takes, so a play that waits for an ad never starts
        long end = System.currentTimeMillis() + 20000;
        while (!events.contains("playStart") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            createSurfaces(videoView, surfaces);
            Thread.sleep(20);
        }

        assertTrue(events.toString(), events.contains("playStart"));
        // the main play does not wait out the 10 s an expected ad is given
        assertTrue(startedAt - asked < 10000);
        assertFalse(events.toString(), events.contains("adStart"));
        assertFalse(PlayControlLogic.getInstance().isHaveAd());
        assertFalse(PlayControlLogic.getInstance().isWaitingAdEnd());
        assertTrue(QYPlayerFacade.getInstance().isPlaying());
        View adUi = videoView.findViewById(PlayErrorMessages.getResourceIdForId("player_module_ad_pre_ui"));
        assertTrue(adUi == null || adUi.getVisibility() != View.VISIBLE);

        // leaving the player (as IQiyiPlayer.release) reports the pre-roll to the ad server: the
        // mixer was asked for and had no ad
        player.doReleaseVideo();
        QYPlayerFacade.getInstance().onLifeCycleDesotry();
        String pingback = null;
        end = System.currentTimeMillis() + 15000;
        while (pingback == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (received) {
                for (String r : received) {
                    if (r.startsWith("pingback ")) {
                        pingback = r.substring("pingback ".length());
                    }
                }
            }
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(received), pingback != null);
        JSONObject json = new JSONObject(pingback);
        assertEquals(ALBUM, json.getString("albumId"));
        JSONArray mixer = json.getJSONArray("mixer");
        assertEquals("load", mixer.getJSONObject(0).getString("act"));
        assertEquals("httperror", mixer.getJSONObject(mixer.length() - 1).getString("act"));
        assertEquals(0, json.optJSONArray("ad") == null ? 0 : json.getJSONArray("ad").length());
    }

    /** The host's part: Robolectric creates no surface, so each new video view gets one here. */
    private static void createSurfaces(View view, List<SurfaceView> done) {
        if (view instanceof SurfaceView && !done.contains(view)) {
            done.add((SurfaceView) view);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i), done);
            }
        }
    }

    private class Listener implements QYVideoPlayerSimpleListener {
        @Override public void onCompletion() { events.add("completion"); }
        @Override public void onGetAlbumFailure() { events.add("albumFailure"); }
        @Override public void onAdFinish() { events.add("adFinish"); }
        @Override public void onAdStart() { events.add("adStart"); }
        @Override public void onBufferPrecentChange(int percent) { }
        @Override public void onBufferStatusChange(boolean isStart) { }
        @Override public void onCodeRateChangeSuccess() { }
        @Override public void onErrorShowOrHideTip(boolean show, String title) { if (show) events.add("error " + title); }
        @Override public void onGetAlbumSuccess() { events.add("album"); }
        @Override public void onPerVideoInitPlay(String albumId, String tvId, int selected, String cookie, int source, Object... obj) { }
        @Override public void onPerVideoPlayOnPrepare() { events.add("prepare"); }
        @Override public void onPerVideoPlayStop() { }
        @Override public void onPerVideoPreparePlay() { }
        @Override public void onPlayPause() { }
        @Override public void onPlayProgressChange(int msec) { }
        @Override public void onPlayStart() {
            if (!events.contains("playStart")) {
                startedAt = SystemClock.uptimeMillis();
            }
            events.add("playStart");
        }
        @Override public void onVideoSizeChange() { }
    }
}
