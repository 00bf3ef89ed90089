/*
 * Plays episodes through the player facades as an app would, against the test server's album and
 * play-address service. Before each test, an activity hosts a video view registered with
 * QYPlayerFacade together with a listener that records callbacks, and every media source is given
 * a fixed duration. Tests then call doPlay, pause, seek or code-rate changes and pump the main
 * looper with idleUntil until the playing state, progress or a callback appears. network() swaps
 * the connection, and after each test the video is released before the lifecycle is destroyed.
 */
package org.teldetix.video.facede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.start.Surfaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.event.QYPlayerDoEventLogicSimpleImpl;
import org.teldetix.video.event.QYVideoPlayerSimpleListener;
import org.teldetix.video.ui.QIYIVideoView;

import server.PlayerHandler;

/**
 * The player SDK's play, code-rate and failure paths, through the facades as the app's IQiyiPlayer calls them, against
 * the stand-in server's album and play-address service (stubs/server/PlayerHandler).
 */
@RunWith(ServerTestRunner.class)
public class QYPlayerFacadeTest {
    /**
     * 2,700,000 ms, 45 minutes. The media info provider reports it for every source, so seek
     * targets and the duration check use it.
     */
    static final int DURATION = 2700000;

    /** The app's side: records the callbacks it gets. */
    static class Events implements QYVideoPlayerSimpleListener {
        /**
         * Synchronized so the test thread can read and clear it while callbacks add to it.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        /**
         * -1 means no progress report yet. Tests reset it to -1 to wait for a fresh report.
         */
        volatile int progress = -1;

        public void onCompletion() { seen.add("completion"); }
        public void onGetAlbumFailure() { seen.add("albumFailure"); }
        public void onAdFinish() { seen.add("adFinish"); }
        public void onAdStart() { seen.add("adStart"); }
        /**
         * Buffer and video-size callbacks are not recorded.
         */
        public void onBufferPrecentChange(int percent) { }
        public void onBufferStatusChange(boolean isStart) { }
        public void onCodeRateChangeSuccess() { seen.add("rateChanged"); }
        public void onErrorShowOrHideTip(boolean show, String title) { seen.add("error " + show + " " + title); }
        public void onGetAlbumSuccess() { seen.add("albumSuccess"); }
        /**
         * Only the album and episode ids are kept, as "init album/episode".
         */
        public void onPerVideoInitPlay(String albumId, String tvId, int selected, String cookie, int source, Object... obj) {
            seen.add("init " + albumId + "/" + tvId);
        }
        public void onPerVideoPlayOnPrepare() { seen.add("prepared"); }
        public void onPerVideoPlayStop() { seen.add("stop"); }
        public void onPerVideoPreparePlay() { seen.add("preparePlay"); }
        public void onPlayPause() { seen.add("pause"); }
        public void onPlayProgressChange(int msec) { progress = msec; }
        public void onPlayStart() { seen.add("start"); }
        public void onVideoSizeChange() { }
    }

    Activity activity;
    QIYIVideoView view;
    QYPlayerDoEventLogicSimpleImpl player;
    Events events = new Events();

    /**
     * A negative type clears the active network, meaning no connection. Any other type installs a
     * connected, available network of that type.
     */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Filled across idleUntil rounds by Surfaces.create, and later checked for the video view's
     * surface holder.
     */
    final Set<Object> shown = new HashSet<>();

    /** Runs the main looper (and its clock) until the condition holds or the time is up. */
    boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        // ms counts looper time, not wall time. 40000 gives 800 rounds of 50 ms, which is at least
        // 16 s of real sleeping. The final check is returned so callers can assert on it.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Surfaces.create(activity.getWindow().getDecorView(), shown);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    @Before
    public void openPlayer() {
        // ShadowMediaPlayer.MediaInfo takes the duration and a preparation delay, here 10 ms.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(DURATION, 10));
        network(ConnectivityManager.TYPE_WIFI);
        // as IQiyiPlayer does for the online player screen
        activity = Robolectric.setupActivity(Activity.class);
        // The order follows the online player screen: start the app facade, put the view on
        // screen, pass the create, then hand over the view and the listener before building the
        // event logic.
        QYAppFacede.getInstance().initApp(activity.getApplication());
        view = new QIYIVideoView(activity);
        activity.setContentView(view);
        QYPlayerFacade.getInstance().onLifeCycleCreate(activity);
        QYPlayerFacade.getInstance().setQYVideoview(view, null);
        QYPlayerFacade.getInstance().setVideoPlayerListener(events);
        player = new QYPlayerDoEventLogicSimpleImpl(activity);
    }

    @After
    public void closePlayer() {
        // The video is released before the lifecycle destroy, so teardown mirrors the setup order
        // in reverse.
        player.doReleaseVideo();
        QYPlayerFacade.getInstance().onLifeCycleDesotry();
    }

    @Test
    public void playsAnEpisodePausesSeeksAndGoesOnToTheNext() throws Exception {
        // the app's start position, the play record's time, is where the episode starts
        QYPlayerFacade.getInstance().setPlayTime(1237015);
        // setPlayTime is called before doPlay, and the progress check below expects playback at or
        // past 1,237,015 ms.
        player.doPlay("10203", "10203002");
        assertTrue(events.seen.toString(), idleUntil(() -> QYPlayerFacade.getInstance().isPlaying(), 40000));
        assertTrue(String.valueOf(QYPlayerFacade.getInstance().getPlayProgress()), QYPlayerFacade.getInstance().getPlayProgress() >= 1237015);
        assertTrue(events.seen.toString(), events.seen.contains("albumSuccess"));
        assertTrue(events.seen.toString(), events.seen.contains("prepared"));
        assertTrue(events.seen.toString(), events.seen.contains("start"));
        // No ad may start for this episode.
        assertFalse(events.seen.toString(), events.seen.contains("adStart"));
        assertEquals(DURATION, QYPlayerFacade.getInstance().getVideoDuration());
        assertTrue(idleUntil(() -> events.progress > 0, 3000));
        // the system player's video surface stands in the player view's video area
        ViewGroup videoArea = view.findViewById(org.teldetix.video.external.PlayErrorMessages.getIdRes("video_view"));
        // The video area's first child must be a SurfaceView whose fake holder was collected into
        // shown.
        assertTrue(shown.contains(shadowOf((SurfaceView) videoArea.getChildAt(0)).getFakeSurfaceHolder()));

        // as IQiyiPlayer's pause and start: true pauses, false plays
        player.doPauseOrPlay(true, 1, true);
        // A condition that never holds just runs the looper for 300 ms, six rounds.
        idleUntil(() -> false, 300);
        assertFalse(QYPlayerFacade.getInstance().isPlaying());
        assertTrue(events.seen.contains("pause"));
        player.doPauseOrPlay(false, 1, true);
        assertTrue(idleUntil(() -> QYPlayerFacade.getInstance().isPlaying(), 2000));
        // Reset so that only progress reported after resuming counts.
        events.progress = -1;
        assertTrue(idleUntil(() -> events.progress > 0, 3000));

        // the activity goes to the background and comes back, as IQiyiPlayer passes it on
        QYPlayerFacade.getInstance().onLifeCyclePause();
        idleUntil(() -> false, 300);
        assertFalse(QYPlayerFacade.getInstance().isPlaying());
        QYPlayerFacade.getInstance().onLifeCycleResume();
        assertTrue(idleUntil(() -> QYPlayerFacade.getInstance().isPlaying(), 3000));

        // 2000 ms before the end, at 2,698,000 ms, so completion follows shortly.
        player.seekTo(DURATION - 2000);
        assertTrue(idleUntil(() -> QYPlayerFacade.getInstance().getPlayProgress() >= DURATION - 2000, 2000));
        // the end is reported to the app, which plays the next episode in the same player
        assertTrue(events.seen.toString(), idleUntil(() -> events.seen.contains("completion"), 5000));
        assertFalse(QYPlayerFacade.getInstance().isPlaying());
        // Cleared so that only the next episode's callbacks are checked.
        events.seen.clear();
        player.doPlay("10203", "10203003");
        assertTrue(events.seen.toString(), idleUntil(() -> QYPlayerFacade.getInstance().isPlaying(), 40000));
        assertTrue(events.seen.toString(), events.seen.contains("init 10203/10203003"));
        // Under a minute, so the first episode's end position is not carried into the next one.
        assertTrue(QYPlayerFacade.getInstance().getPlayProgress() < 60000);
    }

    @Test
    public void codeRatesComeFromTheAlbumAndCanBeChanged() throws Exception {
        player.doPlay("10203", "10203001");
        assertTrue(events.seen.toString(), idleUntil(() -> QYPlayerFacade.getInstance().isPlaying(), 40000));
        List<QYCodeRatePojoFacede> rates = QYDataFacede.getInstance().getCurrentPlayVideoCodeRates();
        // The episode offers three code rates.
        assertEquals(3, rates.size());
        int current = QYDataFacede.getInstance().getCurrentPlayCodeRate().getCodeRateValue();
        // Takes the first rate unless it is the current one, in which case the second. With rates
        // [A, B, C] and A current, other is B.
        int other = rates.get(0).getCodeRateValue() == current ? rates.get(1).getCodeRateValue() : rates.get(0).getCodeRateValue();
        // a rate the episode does not offer changes nothing
        assertFalse(player.doChangeCodeRate(16));
        // Moves the clock 15 minutes so the position is well past one minute before switching.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        int position = QYPlayerFacade.getInstance().getPlayProgress();
        player.doChangeCodeRate(other);
        // the other rate's own play address is resolved and played, on from where the old one was
        assertTrue(idleUntil(() -> PlayerHandler.RESOLVED.contains("10203001_" + other)
                && QYPlayerFacade.getInstance().isPlaying(), 40000));
        // The switch is confirmed by the current code rate, not only by the address having been
        // resolved.
        assertEquals(other, QYDataFacede.getInstance().getCurrentPlayCodeRate().getCodeRateValue());
        idleUntil(() -> false, 2000);
        int now = QYPlayerFacade.getInstance().getPlayProgress();
        // After switching, playback must resume within 10 s of the old position, which itself must
        // be past one minute.
        assertTrue(position + " -> " + now, position > 60000 && Math.abs(now - position) < 10000);
    }

    @Test
    public void failingAlbumPaidAlbumAndNoNetworkPlayNothing() throws Exception {
        // album 202 is not carried by this SDK: the server has no play data for it; after the
        // player's retries the app hears of the failure and the error toast shows
        player.doPlay("10202", "10202001");
        // Waits up to 30 s of looper time for the player's retries to end in albumFailure.
        assertTrue(events.seen.toString(), idleUntil(() -> events.seen.contains("albumFailure"), 30000));
        assertFalse(QYPlayerFacade.getInstance().isPlaying());
        assertEquals(RuntimeEnvironment.getApplication().getString(org.teldetix.video.external.PlayErrorMessages.getResId("dialog_play_error")),
                ShadowToast.getTextOfLatestToast());

        // album 501 is paid and the stand-in answers unpaid: the VIP tip comes as the error tip
        events.seen.clear();
        player.doPlay("10501", "10501001");
        // The listener must get show=true with the title "-101011".
        assertTrue(events.seen.toString(), idleUntil(() -> events.seen.contains("error true -101011"), 40000));
        assertFalse(QYPlayerFacade.getInstance().isPlaying());

        events.seen.clear();
        // No active network: doPlay should produce no callbacks, only the network-off toast.
        network(-1);
        player.doPlay("10203", "10203001");
        idleUntil(() -> false, 1000);
        // Zero callbacks at all, not even init or preparePlay.
        assertEquals(events.seen.toString(), 0, events.seen.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(org.teldetix.video.external.PlayErrorMessages.getResId("dialog_network_play_off")),
                ShadowToast.getTextOfLatestToast());
    }
}
