package com.oppo.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.oppo.upgrade.model.UpgradeInfo;
import com.oppo.upgrade.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import server.PlatformHandler;

/**
 * Job 1: the upgrade check the app runs (custom view, as UpdateActivity and VideoActivity use it)
 * against the stand-in upgrade server, then the download with its MD5 check.
 */
@RunWith(PlatformTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {

    private final List<String> events = new ArrayList<>();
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
        Application app = RuntimeEnvironment.getApplication();
        UpgradeManager manager = UpgradeManager.getInstance(app);
        manager.setUseDefaultView(false);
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
        manager.checkUpgrade(app, 1, "0", "video");
        waitFor(() -> events.contains("upgrade") || events.contains("none") || events.stream().anyMatch(e -> e.startsWith("error")));
        return manager;
    }

    @Test
    public void newVersionIsOfferedDownloadedAndCheckedThenInstalled() {
        UpgradeManager manager = check();
        assertTrue(events.toString(), events.contains("upgrade"));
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
        assertTrue(manager.startDownload());
        waitFor(() -> events.contains("downloaded") || events.stream().anyMatch(e -> e.startsWith("failed")));
        assertTrue(events.toString(), events.contains("downloaded"));
        File apk = new File(CommonUtils.getSysDirFilePath(RuntimeEnvironment.getApplication()));
        assertEquals(info.fileMD5, CommonUtils.getFileMd5(apk));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void currentVersionGetsNoUpgrade() {
        System.setProperty("platform.upgrade.latest", "1");
        check();
        assertTrue(events.toString(), events.contains("none"));
    }

    @Test
    public void versionBelowTheSupportedOneIsAForcedUpgrade() {
        System.setProperty("platform.upgrade.forcedBelow", "2");
        check();
        assertTrue(events.toString(), events.contains("upgrade"));
        assertTrue(info.isForceUpgrade());
    }

    static void waitFor(BooleanSupplier done) {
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
