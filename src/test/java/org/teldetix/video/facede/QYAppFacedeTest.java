package org.teldetix.video.facede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.oppo.video.VideoActivity;
import com.oppo.video.start.ServerTestRunner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;

/** The SDK's start from the app's start (VideoActivity -> SDKUtils -> QYAppFacede.initApp). */
@RunWith(ServerTestRunner.class)
public class QYAppFacedeTest {

    @Test
    public void theAppsStartSetsUpTheSdkForThePartnerOfTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(QYVideoLib.s_globalContext);
        // network access was granted on an earlier run
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("network_access_remind", 1).commit();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoActivity main = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // the main screen sets up the SDKs half a second after it is created
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertSame(app, QYVideoLib.s_globalContext);
        // the manifest's partner is the oppo SDK partner: titles and endings are skipped
        assertEquals("GPhone_sdk_oppo", QYVideoLib.getThirdPartnerPlatform());
        assertEquals("1", PrefsStore.getSettingSkip(app, "-1"));
        // the player view inflates its layout through the facade's inflater
        QIYIVideoView view = new QIYIVideoView(main);
        assertNotNull(view.findViewById(PlayErrorMessages.getIdRes("video_view")));
    }
}
