/*
 * Asks the VideoBuilder singleton for a TYPE_TSHW view and checks that it is an HwVideoView. The
 * view is placed in a layout, and surfaceCreated is fired by hand because Robolectric creates no
 * surface. The test then drives setVideoPath, start, pause and start through the builder and
 * advances the main looper's clock. The recorded listener events show that prepare and completion
 * reach the listener given to build.
 */
package org.teldetix.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.velreren.android.coreplayer.HwVideoView;
import org.velreren.android.coreplayer.utils.LocalPlayerLib;

/**
 * The old SDK's view builder: a TS address with hardware decoding gets the hardware-decode view,
 * which plays it (through the FFMpegPlayer stand-in) and tells the builder's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoBuilderTest {

    /**
     * Only the address matters; the media info provider answers every data source the same way.
     */
    private static final String TS = "http://media.example/episode1.m3u8";

    @Test
    public void hardwareTsViewPlaysToCompletion() {
        // Every data source reports a 20000 ms duration and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(20000, 10));
        final List<String> events = new ArrayList<String>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onError returns true, so an error would show up as an "error" event and fail the first
        // assert.
        VideoViewListener listener = new VideoViewListener() {
            public void onPrepared(MediaPlayer mp) { events.add("prepared"); }
            public void onCompletion(MediaPlayer mp) { events.add("completion"); }
            public boolean onError(MediaPlayer mp, int what, int extra) { events.add("error"); return true; }
            public void onBufferingUpdate(MediaPlayer mp, int percent) { }
            public void onSeekComplete(MediaPlayer mp) { }
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) { }
        };
        // getInstants returns a shared instance, so build replaces whatever view it held before.
        VideoBuilder builder = VideoBuilder.getInstants();
        builder.build(LocalPlayerLib.VIDEO_DECODE_TYPE.TYPE_TSHW, activity, listener);
        SurfaceView view = (SurfaceView) builder.getVideoView();
        assertTrue(view instanceof HwVideoView);
        RelativeLayout frame = new RelativeLayout(activity);
        // The view needs a parent and a size before it goes into the activity's content.
        frame.addView(view, new RelativeLayout.LayoutParams(640, 360));
        activity.setContentView(frame);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Without this, the view never sees a surface; each registered callback is told it has
        // one.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        builder.setVideoPath(TS);
        builder.start();
        // 20 ms passes the 10 ms preparation delay, so onPrepared has fired and playback has
        // begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals("prepared", events.get(0));
        assertTrue(builder.isPlaying());
        // 20000 is the duration the provider gave.
        assertEquals(20000, builder.getDuration());

        builder.pause();
        assertFalse(builder.isPlaying());
        builder.start();
        // 21000 ms runs past the 20000 ms length even counting from zero, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21000));
        // Completion must be the last event, so no error follows it.
        assertEquals("completion", events.get(events.size() - 1));
        assertFalse(builder.isPlaying());
        builder.release();
    }
}
