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
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.update.view.UpgradeInfoDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.PlatformHandler;

/**
 * Job 9: the upgrade screen checks with the upgrade server, shows the new version, and "Update
 * now" downloads it and hands it to the installer.
 */
@RunWith(ServerTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void checkShowsTheNewVersionAndConfirmDownloadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download goes to the SD card, which the check asks for first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("operation", "check")).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeInfoDialog);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof UpgradeInfoDialog);
        assertTrue(((TextView) info.findViewById(R.id.upgrade_info_tv_new_version)).getText().length() > 0);

        info.findViewById(R.id.upgrade_info_tv_confirm).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        waitFor(update::isFinishing);
        assertTrue(update.isFinishing());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
