/*
 * Checks that PlaybackStateHandler passes the core's position and duration through unchanged, by
 * handing it a CorePlayerBridge whose two getters return fixed values.
 */
package org.teldetix.video.playback2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teldetix.video.controller.CorePlayerBridge;

/**
 * The big core's handler hands on the core's position and duration, each as itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackStateHandlerTest {

    @Test
    public void positionAndDurationComeFromTheCore() {
        // The bridge needs a Handler and a Context to construct, so it gets a main-looper Handler
        // and the Robolectric application; only the two getters read by the handler are
        // overridden.
        CorePlayerBridge core = new CorePlayerBridge(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication()) {
            @Override
            public int getCurrentPosition() { return 15000; }
            // 600000 differs from the 15000 position, so a handler that swapped the two getters
            // would fail both asserts.
            @Override
            public int getDuration() { return 600000; }
        };
        PlaybackStateHandler handler = new PlaybackStateHandler();
        assertEquals(15000, handler.getCurrentPosition(core));
        assertEquals(600000, handler.getDuration(core));
    }
}
