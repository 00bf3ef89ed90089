package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.control.SDKController;

import org.junit.Test;
import org.teldetix.video.facede.QYAppFacede;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * Job 5: the legacy SDK's download page opens where SDKController starts it, with its two lists.
 */
@RunWith(ServerTestRunner.class)
public class SDKDownloadPageTest {

    @Test
    public void downloadPageOpensFromSdkController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the host app's start of the SDKs (SDKUtils.initSDKApplication)
        QYAppFacede.getInstance().initApp(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        SDKController.getInstance().callDownloadPage(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKDownloadActivity.class.getName(), started.getComponent().getClassName());

        SDKDownloadActivity page = Robolectric.buildActivity(SDKDownloadActivity.class, started).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View finished = page.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
        View unfinished = page.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadUnFinishList"));
        assertNotNull(finished);
        assertNotNull(unfinished);
        assertFalse(page.isFinishing());
    }
}
