/*
 * Two tests of the upgrade flow run under ServerTestRunner, whose server answers the upgrade
 * check. Each one first provides a mounted SD card with free space. It then builds UpdateActivity
 * in its "check" operation, waits until the latest dialog is an UpgradeInfoDialog, and clicks one
 * of its buttons. Confirming must lead to an install intent and a finishing activity. In the
 * second test, the system property platform.upgrade.forcedBelow makes the upgrade forced, and
 * cancelling must relaunch the main screen with CLEAR_TOP, which finishes as soon as it is
 * created. waitFor polls in the same way as the live TV test's helper, but with a longer bound.
 */
package com.oppo.video.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.VideoActivity;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.update.view.UpgradeInfoDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.PlatformHandler;

/**
 * The upgrade screen checks with the upgrade server, shows the new version, and "Update
 * now" downloads it and hands it to the installer.
 */
@RunWith(ServerTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void checkShowsTheNewVersionAndConfirmDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download goes to the SD card, which the check asks for first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The card gets 100000 blocks, of which 90000 are free and available, so the check sees
        // room for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("operation", "check")).setup().get();
        // The check answers off the main thread, so the dialog is polled for before it is used.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeInfoDialog);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof UpgradeInfoDialog);
        // Only a non-empty version text is required, not a particular version.
        assertTrue(((TextView) info.findViewById(R.id.upgrade_info_tv_new_version)).getText().length() > 0);

        info.findViewById(R.id.upgrade_info_tv_confirm).performClick();
        // The lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of it.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The installer is identified by the APK MIME type, not by a component.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        waitFor(update::isFinishing);
        assertTrue(update.isFinishing());
    }

    /** Cancelling a forced upgrade ends the app: the main screen, started again with "exit", finishes. */
    @Test
    public void cancellingAForcedUpgradeEndsTheApp() throws Exception {
        // The property is set before the activity is built and cleared in finally, so later tests
        // get the default, unforced upgrade.
        System.setProperty("platform.upgrade.forcedBelow", "2");
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
            Robolectric.buildActivity(UpdateActivity.class, new Intent().putExtra("operation", "check")).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeInfoDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_info_tv_cancel).performClick();
            // Idling runs the work that the cancel click posted, which includes starting the main
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
            Intent exit = shadowOf(app).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), exit.getComponent().getClassName());
            // Masking keeps only the CLEAR_TOP bit, so other flags on the intent don't affect the
            // check.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // CLEAR_TOP finishes the task's activities down to the main screen and creates it again with the intent
            ActivityController<VideoActivity> main = Robolectric.buildActivity(VideoActivity.class, exit).create();
            // Created with the exit intent, the main screen finishes inside onCreate.
            assertTrue(main.get().isFinishing());
            main.destroy();
            // Nothing more is started while the main screen finishes and is destroyed, so the app
            // simply ends.
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        } finally {
            System.clearProperty("platform.upgrade.forcedBelow");
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds of 50 ms of looper time plus 50 ms of sleep, about 15 s; on timeout
        // the caller's assert reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
