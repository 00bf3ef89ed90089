package org.teldetix.video.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.player.nativemediaplayer.MovieInitParams;

import hessian._R;
import hessian._T;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * The big core's online play parameters need the album: without it none are built. An offline
 * resume gives the core the saved and the current time in the same seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerInitFactoryTest {

    @Test
    public void onlinePlayWithoutAlbumBuildsNoParameters() {
        PlayExtraObject extra = new PlayExtraObject();
        _R stream = new _R();
        stream.rt = 4;
        stream._v = "v1";
        extra.setR(stream);
        _T video = new _T();
        video._id = "10203002";
        video._v = "v1";
        extra.setT(video);
        assertNull(PlayerInitFactory.buildHighEndJson(extra));
    }

    @Test
    public void offlineResumeGivesTheCoreTheSavedAndCurrentTimeInSeconds() throws Exception {
        PlayExtraObject extra = new PlayExtraObject();
        extra.setPlayTime(95000L);
        // the play record was saved a minute ago (its addtime, in seconds)
        long now = System.currentTimeMillis() / 1000;
        extra.setSaveTime(now - 60);
        MovieInitParams params = PlayerInitFactory.buildMovieInitParams(extra);
        assertEquals(95000, params.start_time);
        assertEquals(now - 60, params.last_video_timestamp);
        long sinceSaved = params.current_video_timestamp - params.last_video_timestamp;
        assertTrue(String.valueOf(sinceSaved), sinceSaved >= 60 && sinceSaved <= 61);
        // the big core's JSON for a local file carries the same two times
        extra.setPlayAddr("/sdcard/a.mp4");
        for (String json : new String[] {PlayerInitFactory.buildHighEndJson(extra), PlayerInitFactory.buildLowEndJson(extra)}) {
            JSONObject info = new JSONObject(json).getJSONObject("mixedinfo");
            sinceSaved = info.getLong("current_video_timestamp") - info.getLong("last_video_timestamp");
            assertTrue(String.valueOf(sinceSaved), sinceSaved >= 60 && sinceSaved <= 61);
        }
    }
}
