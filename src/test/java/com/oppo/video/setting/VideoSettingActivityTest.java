package com.oppo.video.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.oppo.video.theme.ThemeChangeActivity;
import com.oppo.video.update.UpdateActivity;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.widget.OppoCheckSwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (My video tab): night mode switch, version check, feedback without network. */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingActivityTest {

    @Test
    public void nightModeStartsTheThemeChangeAndVersionCheckNeedsANetwork() {
        VideoSettingActivity a = Robolectric.buildActivity(VideoSettingActivity.class).setup().get();
        PreferenceScreen screen = a.getPreferenceScreen();
        OppoCheckSwitchPreference night = (OppoCheckSwitchPreference) screen.findPreference("pref_night_mode_key");
        night.setChecked(true);
        Intent theme = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeChangeActivity.class.getName(), theme.getComponent().getClassName());
        assertTrue(theme.getBooleanExtra("blackTheme", false));

        Preference version = screen.findPreference("pref_version_state_key");
        NetworkUtils.mNetworkState = -1;
        a.onPreferenceTreeClick(screen, version);
        assertEquals(a.getString(com.oppo.video.R.string.message_no_3g_wifi), ShadowToast.getTextOfLatestToast());
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_WIFI;
        a.onPreferenceTreeClick(screen, version);
        Intent check = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("check", check.getStringExtra("operation"));
    }
}
