/*
 * setUp makes every data source report a 60-second stream and builds the view in a live activity.
 * It records the prepared, completion and error callbacks as strings in events, then fires
 * surfaceCreated on the view's fake holder so the view can open its address. The tests move time
 * forward with idle, which advances the main looper's clock. The shadow media player runs its
 * preparation and playback on that clock.
 */
package org.velreren.android.coreplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The system-player view the online player plays through: it opens the address once the surface
 * exists, starts when prepared, seeks, reports completion, and reports a failing address as an
 * error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreVideoViewTest {

    private static final String EPISODE = "http://media.example/episode1.mp4";

    private CoreVideoView view;

    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // MediaInfo(60000, 10) gives any data source a 60000 ms duration and a 10 ms preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CoreVideoView(activity);
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setOnCompletionListener(mp -> events.add("completion"));
        view.setOnErrorListener((mp, what, extra) -> {
            events.add("error " + what);
            // Returning true tells the player the error was handled, so it does not go on to
            // report completion.
            return true;
        });
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsSeeksAndCompletes() {
        view.setVideoPath(EPISODE);
        view.start();
        // start before preparation does not play yet. Playing begins once the 10 ms preparation
        // delay has run, which the 20 ms idle below covers.
        assertFalse(view.isPlaying());
        idle(20);
        assertEquals("prepared", events.get(0));
        assertTrue(view.isPlaying());
        assertEquals(60000, view.getDuration());

        view.seekTo(30000);
        idle(10);
        assertTrue(view.getCurrentPosition() >= 30000);
        view.pause();
        assertFalse(view.isPlaying());
        view.start();
        // Playback resumes at 30000 ms of the 60000 ms stream, so the remaining 30000 ms fit
        // inside the 31000 ms advanced and completion has fired.
        idle(31000);
        assertEquals("completion", events.get(events.size() - 1));
        assertFalse(view.isPlaying());
    }

    @Test
    public void failingAddressIsReportedAsError() {
        // addException makes opening this address throw, and the view reports that through the
        // error listener with MEDIA_ERROR_UNKNOWN.
        ShadowMediaPlayer.addException(DataSource.toDataSource(EPISODE), new IOException("no such stream"));
        view.setVideoPath(EPISODE);
        view.start();
        idle(20);
        assertEquals("error " + MediaPlayer.MEDIA_ERROR_UNKNOWN, events.get(0));
        assertFalse(view.isPlaying());
    }
}
