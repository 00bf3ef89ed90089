/*
 * Builds a PlayModeTask through PlayModeFactory for a PlayerType2, gives it a VideoInfo that
 * carries only a path through execute2, and records the PlayModeListener callbacks in order along
 * with the last PlayResult. For LOCAL_SYSTEM the callbacks are already recorded when execute2
 * returns, with no looper idling. PPS_LOCALSERVER_LOCAL answers later, so that test polls the main
 * looper. Each test reads both the listener's PlayResult and the task's own result code.
 */
package org.teldetix.video.playmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.player.PlayerType2;

import tv.pps.module.player.video.model.VideoInfo;

/**
 * The play mode of the system player for a local file (a downloaded episode): the file's path goes
 * to the system player as it is; a request without an address ends in the "no address" error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayModeFactoryTest {

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Set only by onResult. The missing-address test can read an error code from it because that
     * case still ends in onResult, not onFailure.
     */
    private PlayResult result;

    private final PlayModeListener listener = new PlayModeListener() {
        public void onPrepare(VideoInfo playParams) { calls.add("prepare"); }
        public void onResult(VideoInfo playParams, PlayResult r) { calls.add("result"); result = r; }
        public void onFinish(VideoInfo playParams) { calls.add("finish"); }
        public void onFailure(VideoInfo playParams, PlayResult r) { calls.add("failure"); }
    };

    /**
     * Shared by the two LOCAL_SYSTEM tests; the path is the only field set on the VideoInfo.
     */
    private PlayModeTask run(String path) {
        PlayModeTask task = PlayModeFactory.create(RuntimeEnvironment.getApplication(), PlayerType2.LOCAL_SYSTEM, listener);
        VideoInfo info = new VideoInfo();
        info.setPath(path);
        task.execute2(info);
        return task;
    }

    @Test
    public void systemPlayerPlaysTheLocalFile() {
        PlayModeTask task = run("/sdcard/Movies/episode1.mp4");
        // finish comes before result, so the listener must not expect onResult to be the last
        // call.
        assertEquals("[prepare, finish, result]", calls.toString());
        assertEquals("/sdcard/Movies/episode1.mp4", result.getUriStr());
        assertEquals(0, result.getErrorCode());
        // On success the task's code is 100, while the PlayResult's error code is 0.
        assertEquals(100, task.getResultCode());
    }

    @Test
    public void missingAddressIsAnError() {
        // An empty path counts as no address: the error code is -100, there is no URI, and the
        // task code is -1.
        PlayModeTask task = run("");
        assertEquals(-100, result.getErrorCode());
        assertNull(result.getUriStr());
        assertEquals(-1, task.getResultCode());
    }

    @Test
    public void localServerTakesAnMp4File() throws Exception {
        PlayModeTask task = PlayModeFactory.create(RuntimeEnvironment.getApplication(), PlayerType2.PPS_LOCALSERVER_LOCAL, listener);
        VideoInfo info = new VideoInfo();
        info.setPath("/sdcard/Movies/episode1.mp4");
        task.execute2(info);
        // The work runs on its own thread and answers on the main thread.
        for (int i = 0; i < 500 && result == null && !calls.contains("failure"); i++) {
            // Runs whatever the worker thread has posted to the main looper; the sleep gives the
            // thread time to work. The loop stops on a result or a failure, or after about 500 ×
            // 10 ms = 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked after the loop, so a timeout shows up here as a shorter call list rather than a
        // hang.
        assertEquals("[prepare, finish, result]", calls.toString());
        assertEquals(0, result.getErrorCode());
    }
}
