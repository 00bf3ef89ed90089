package org.teldetix.video.facede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.oppo.video.start.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.c.PrefsStore;

/** Job 1: the SDK's start from the app (SDKUtils: QYAppFacede.initApp with the Application). */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class QYAppFacedeTest {

    @Test
    public void initAppSetsUpTheSdkForThePartnerOfTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        QYAppFacede.getInstance().initApp(activity.getApplication());

        assertSame(app, QYVideoLib.s_globalContext);
        // the manifest's partner is the oppo SDK partner: titles and endings are skipped
        assertEquals("GPhone_sdk_oppo", QYVideoLib.getThirdPartnerPlatform());
        assertEquals("1", PrefsStore.getSettingSkip(app, "-1"));
        // the player view inflates its layout through the facade's inflater
        QIYIVideoView view = new QIYIVideoView(activity);
        assertNotNull(view.findViewById(PlayErrorMessages.getIdRes("video_view")));
    }
}
