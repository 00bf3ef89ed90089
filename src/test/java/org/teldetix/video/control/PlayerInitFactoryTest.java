package org.teldetix.video.control;

import static org.junit.Assert.assertNull;

import android.app.Application;

import hessian._R;
import hessian._T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * The big core's online play parameters need the album: without it none are built.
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
}
