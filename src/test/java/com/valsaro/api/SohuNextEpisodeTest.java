/*
 * Plays two episodes one after the other through SohuPlayer on a single SohuScreenView, and checks
 * the event codes that OnlinePlayManager's play listener reports. The listener appends every code
 * to the shared events list, and waitForPlay polls that list while pumping Robolectric's main
 * looper. The first player is released before the second one is built and bound to the same view.
 * The final check needs code 100 to come again after the first 109, which means the second episode
 * started its own sequence.
 */
package com.valsaro.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.oppo.video.onlineplayer.model.OnlinePlayManager;
import com.oppo.video.onlineplayer.model.SohuPlayer;
import com.oppo.video.start.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's source-2 player (SohuPlayer) plays an episode of the stand-in server, then the next one in the same view. */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class SohuNextEpisodeTest {
    /**
     * The listener appends and waitForPlay streams at the same time; a copy-on-write list lets
     * each stream iterate a snapshot.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<Integer>();

    /**
     * Counts only code 109, so plays=2 needs two separate 109 events. Each turn moves the main
     * looper 20 ms forward and sleeps 20 ms of real time, for at most 15 s. The assert prints the
     * whole list if the wait ran out.
     */
    private void waitForPlay(int plays) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (events.stream().filter(e -> e == 109).count() < plays && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(events.toString(), events.stream().filter(e -> e == 109).count() >= plays);
    }

    @Test
    public void nextEpisodePlaysInTheSameView() throws Exception {
        // Every data source the shadow MediaPlayer is given reports a 60000 ms duration and a 10
        // ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        SohuPlayerSDK.init(RuntimeEnvironment.getApplication());
        OnlinePlayManager.getInstance().addOnPlayListener((what, data) -> events.add(what));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SohuScreenView view = new SohuScreenView(activity);
        activity.setContentView(view);

        // album 202 of the stand-in server in source 2, episode 1, as OnlinePlayerActivity.startToPlay plays it
        SohuPlayer player = new SohuPlayer();
        player.init(activity, view);
        player.doPlay("20202", "20202001", 0, 222);
        waitForPlay(1);

        // the next episode: a Sohu player is always made anew, on the view the activity keeps
        player.release();
        player = new SohuPlayer();
        player.init(activity, view);
        player.doPlay("20202", "20202002", 0, 222);
        waitForPlay(2);
        // Passes only if a 100 exists and the last 100 comes after the first 109. For example,
        // [100, 109, 100, 109] passes, and [100, 109, 109] fails.
        assertTrue(events.toString(), events.indexOf(100) >= 0 && events.lastIndexOf(100) > events.indexOf(109));
        player.release();
    }
}
