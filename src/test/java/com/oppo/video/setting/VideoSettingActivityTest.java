/*
 * Two Robolectric tests drive the settings activity through its preference screen. They change
 * preferences, or call onPreferenceTreeClick as a tap would, and then read what the activity did
 * from the shadow's list of started intents, the latest toast, or the summary text drawn for a
 * row. The network branch is chosen by writing the static NetworkUtils.mNetworkState directly
 * rather than by faking a connection. The storage test puts the package feature and the storage
 * volume in place before the activity is built, so the screen it creates already sees them.
 */
package com.oppo.video.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.oppo.video.theme.ThemeChangeActivity;
import com.oppo.video.update.UpdateActivity;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.widget.OppoCheckSwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Settings (My video tab): night mode switch, version check, feedback without network, storage row. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingActivityTest {

    @Test
    public void nightModeStartsTheThemeChangeAndVersionCheckNeedsANetwork() {
        VideoSettingActivity a = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        PreferenceScreen screen = a.getPreferenceScreen();
        // The switch is found by its preference key, and the cast fails if the screen holds
        // another kind of row under that key.
        OppoCheckSwitchPreference night = (OppoCheckSwitchPreference) screen.findPreference("pref_night_mode_key");
        // Checking the switch is expected to start the theme screen at once, with no click and no
        // looper run in between.
        night.setChecked(true);
        // getNextStartedActivity hands back the oldest intent not yet read, so the theme intent
        // must be the first one started since setup.
        Intent theme = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeChangeActivity.class.getName(), theme.getComponent().getClassName());
        assertTrue(theme.getBooleanExtra("blackTheme", false));

        Preference version = screen.findPreference("pref_version_state_key");
        // With the state at -1 the tap must not open the update screen; the only sign of it is the
        // toast read below.
        NetworkUtils.mNetworkState = -1;
        a.onPreferenceTreeClick(screen, version);
        // The expected text comes from the app's own string resource, so the check holds in any
        // locale the resources supply.
        assertEquals(a.getString(com.oppo.video.R.string.message_no_3g_wifi), ShadowToast.getTextOfLatestToast());
        // On Wi-Fi the same tap must start the update screen in its "check" operation, with no
        // toast step in between.
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_WIFI;
        a.onPreferenceTreeClick(screen, version);
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("check", check.getStringExtra("operation"));
    }

    @Test
    public void storageRowNamesTheChosenStorage() {
        // the Dolby screen, which holds the storage row; the phone's own volume, which "off" measures
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("oppo.dolby.support", true);
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder("phone",
                app.getFilesDir(), "Phone", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        VideoSettingActivity a = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        CheckBoxPreference storage = (CheckBoxPreference) a.getPreferenceScreen().findPreference("pref_video_storage_mode_bool_key");
        // The row is checked after setup, and the checked state reads as the SD card.
        assertEquals("SD card", summaryShown(a, storage));
        // Unchecking must refresh the summary right away, since the row is drawn again at once
        // below.
        storage.setChecked(false);
        assertEquals("Phone storage", summaryShown(a, storage));
    }

    private static String summaryShown(VideoSettingActivity a, Preference row) {
        // getView with a null convertView inflates a fresh row bound to the row's current state,
        // and the summary TextView is looked up by the platform id; a layout without that id would
        // throw NullPointerException here.
        return ((TextView) row.getView(null, a.getListView()).findViewById(android.R.id.summary)).getText().toString();
    }
}
