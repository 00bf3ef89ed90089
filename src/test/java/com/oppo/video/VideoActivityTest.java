/*
 * Runs the main screen's first start. With the access switch and the static mInitialized reset,
 * VideoActivity asks for network access through NetworkAccessChangeActivity. The test answers the
 * prompt, passes the result back, waits for the upgrade offer and then sends the voice-search
 * broadcast. Wi-Fi and a mounted SD card with free space are set up before the activity is built,
 * since the upgrade offer is awaited later. next() drains the shadow's queue of started
 * activities, so each call uses up every intent it passes over.
 */
package com.oppo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.oppo.video.basic.component.NetworkAccessChangeActivity;
import com.oppo.video.search.component.VideoSearchActivity;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.update.UpdateActivity;
import com.oppo.video.utils.VideoUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The main screen at first run asks for network access (request 100); Allow with the box
 * checked is remembered and handed back; on Wi-Fi the upgrade check then offers the new version;
 * a voice-search broadcast opens the search screen.
 */
@RunWith(ServerTestRunner.class)
public class VideoActivityTest {

    @Test
    public void firstRunPromptIsAnsweredAndRememberedAndVoiceSearchOpensSearch() throws Exception {
        // Both statics outlive a single test in the same process; clearing them makes the activity
        // act as on a first run and ask again.
        VideoUtils.mCTANetworkAccessSwitch = false;
        java.lang.reflect.Field initialized = VideoActivity.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        VideoActivity main = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(NetworkAccessChangeActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(100, asked.requestCode);

        NetworkAccessChangeActivity prompt =
                Robolectric.buildActivity(NetworkAccessChangeActivity.class, asked.intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button must finish the prompt with RESULT_OK and store
        // network_access_remind as 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        assertTrue(prompt.isFinishing());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("network_access_remind", 0));

        // Hands the prompt's result back to the main activity as onActivityResult would receive
        // it; the access switch must then be on.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(VideoUtils.mCTANetworkAccessSwitch);
        assertTrue(!main.isFinishing());
        // On Wi-Fi with access granted, the upgrade check runs a second after resume and offers
        // the stand-in server's newer version.
        Intent update = null;
        // Up to 200 rounds, each advancing the looper clock by 50 ms and sleeping 50 ms of real
        // time, about 10 s in all, because the check is delayed on the looper and answered on
        // another thread.
        for (int i = 0; i < 200 && update == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            update = next(app, UpdateActivity.class.getName());
        }
        // The update screen must be opened with dialog extra 1; a missing extra would read as 0.
        assertEquals(1, update.getIntExtra("dialog", 0));

        main.sendBroadcast(new Intent("com.oppo.voicesearch").putExtra("VoiceContent", "Dragon"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = next(app, VideoSearchActivity.class.getName());
        assertEquals("Dragon", search.getStringExtra("voicesearch"));
    }

    private static Intent next(Application app, String className) {
        Intent i;
        // Pops started intents until one targets the given class; the others are thrown away, and
        // null means the queue ran out.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
