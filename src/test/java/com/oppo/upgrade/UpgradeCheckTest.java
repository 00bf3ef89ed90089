/*
 * Exercises the upgrade library against the test server. A check reports through a listener that
 * logs each callback into events: in custom view the caller gets the result, and in default view
 * the library starts UpgradeActivity. A download is then verified against the offered MD5 and
 * followed by an install intent. The server's answers are steered by the platform.upgrade.latest
 * and platform.upgrade.forcedBelow system properties, which tearDown clears so they don't leak
 * into later tests. events and info belong to each test instance, while UpgradeManager is a shared
 * instance fetched on each check.
 */
package com.oppo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.oppo.upgrade.activity.UpgradeActivity;
import com.oppo.upgrade.dialog.ErrorDialog;
import com.oppo.upgrade.dialog.UpgradeInfoDialog2;
import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.oppo.video.start.ServerTestRunner;

import server.PlatformHandler;

/**
 * The upgrade check the app runs (custom view, as UpdateActivity and VideoActivity use it)
 * against the stand-in upgrade server, then the download with its MD5 check.
 */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {

    /**
     * Callback names in the order they arrive, for example start then upgrade; the wait conditions
     * and failure messages read from this list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onUpgrade and null until an upgrade is offered; the download test compares against
     * its versionCode and fileMD5.
     */
    private UpgradeInfo info;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a device with free space on its SD card
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
    }

    @After
    public void tearDown() {
        System.clearProperty("platform.upgrade.latest");
        System.clearProperty("platform.upgrade.forcedBelow");
    }

    private UpgradeManager check() {
        // The plain check uses the custom view, so the listener receives the outcome, with type 1.
        return check(false, 1);
    }

    private UpgradeManager check(boolean defaultView, int type) {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeManager manager = UpgradeManager.getInstance(app);
        manager.setUseDefaultView(defaultView);
        manager.setCheckUpgradeListener(new ICheckUpgradeListener() {
            public void onCheckUpgradeStart() {
                events.add("start");
            }

            public void onUpgrade(UpgradeInfo upgradeInfo) {
                info = upgradeInfo;
                events.add("upgrade");
            }

            public void onNoUpgrade() {
                events.add("none");
            }

            public void onCheckUpgradeError(int errCode) {
                events.add("error " + errCode);
            }
        });
        manager.checkUpgrade(app, type, "0", "video");
        // Stops at the first final outcome: a result callback, an error, or an activity started by
        // the default view, for which no listener event is awaited.
        waitFor(() -> events.contains("upgrade") || events.contains("none") || events.stream().anyMatch(e -> e.startsWith("error"))
                || shadowOf(app).peekNextStartedActivity() != null);
        return manager;
    }

    @Test
    public void newVersionIsOfferedDownloadedAndCheckedThenInstalled() {
        UpgradeManager manager = check();
        assertTrue(events.toString(), events.contains("upgrade"));
        // The offered version must match what the server currently advertises, read from the same
        // handler.
        assertEquals(PlatformHandler.latestVersionCode(), info.versionCode);
        assertFalse(info.isForceUpgrade());

        manager.setUpgradeDownloadListener(new IUpgradeDownloadListener() {
            public void onStartDownload() {
            }

            public void onPauseDownload() {
            }

            public void downloadSuccess() {
                events.add("downloaded");
            }

            public void downloadFail(int failReson) {
                events.add("failed " + failReson);
            }

            public void updateDownloadProgress(long progress) {
            }

            public void onDownloadCancel() {
            }
        });
        // A true return only means the download began; completion or failure arrives later through
        // the listener.
        assertTrue(manager.startDownload());
        waitFor(() -> events.contains("downloaded") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertTrue(events.toString(), events.contains("downloaded"));
        // The downloaded file is hashed again here, apart from the library's own check, and must
        // match the MD5 the check offered.
        File apk = new File(CommonUtils.getSysDirFilePath(RuntimeEnvironment.getApplication()));
        assertEquals(info.fileMD5, CommonUtils.getFileMd5(apk));
        // A successful download starts the installer, seen as an activity intent carrying the APK
        // MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionGetsNoUpgrade() {
        // With the server's latest version set to 1, the check must report none.
        System.setProperty("platform.upgrade.latest", "1");
        check();
        assertTrue(events.toString(), events.contains("none"));
    }

    @Test
    public void forcedUpgradeShowsTheLibrarysDialogThatAnOutsideTouchCannotDismiss() {
        // Versions below 2 are forced; with the default view and the automatic type, the offer
        // goes to UpgradeActivity instead of the listener.
        System.setProperty("platform.upgrade.forcedBelow", "2");
        check(true, UpgradeManager.UPGRADE_TYPE_AUTO);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(events.toString(), shown);
        assertEquals(UpgradeActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(UpgradeManager.getInstance(RuntimeEnvironment.getApplication()).getUpgradeInfo().isForceUpgrade());

        // setup takes the activity through create, start and resume, so the dialog it shows
        // becomes ShadowDialog's latest.
        Robolectric.buildActivity(UpgradeActivity.class, shown).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpgradeInfoDialog2);
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        TextView comment = dialog.findViewById(R.id.upgrade_info_tv_comment);
        // The comment view puts the forced-update notice and the release notes on separate lines.
        assertEquals("This update is required\nStand-in release 2", comment.getText().toString());
    }

    @Test
    public void automaticCheckOffersTheUpgradeOnce() {
        check(true, UpgradeManager.UPGRADE_TYPE_AUTO);
        Application app = RuntimeEnvironment.getApplication();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(events.toString(), shown);
        assertEquals(UpgradeActivity.class.getName(), shown.getComponent().getClassName());
        // The queue must now be empty, so the check started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadFailingItsMd5CheckIsDeletedAndShowsTheErrorDialog() {
        check(true, UpgradeManager.UPGRADE_TYPE_AUTO);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(events.toString(), shown);
        Robolectric.buildActivity(UpgradeActivity.class, shown).setup();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof UpgradeInfoDialog2);

        // a newer release replaces the file between the check and the download
        System.setProperty("platform.upgrade.latest", "3");
        // Confirming downloads the version 3 file, whose hash differs from the MD5 given by the
        // earlier check, so the error dialog must carry the MD5 message.
        offer.findViewById(R.id.upgrade_info_tv_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(error), error instanceof ErrorDialog && error.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upgrade_error_md5),
                ((TextView) error.findViewById(R.id.upgrade_dialog_error_tv_hint)).getText().toString());
        // The file that failed the check must no longer exist at the download path.
        assertFalse(new File(CommonUtils.getSysDirFilePath(RuntimeEnvironment.getApplication())).exists());
    }

    static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 20 s, idling the main looper each round so callbacks posted
        // to it run. It is package-private so other tests in the package can reuse it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
