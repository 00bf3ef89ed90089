package com.oppo.video.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.oppo.video.channel.component.AllChannelActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The theme screen plays its night animation, saves the black theme and the screens that
 * are open recreate themselves in it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeChangeActivityTest {

    @Test
    public void nightModeIsSavedAndOpenScreensRecreate() throws Exception {
        // Screens of earlier tests in this JVM stay registered with the process-wide manager.
        java.lang.reflect.Field f = ThemeManager.class.getDeclaredField("mListenerList");
        f.setAccessible(true);
        ((java.util.List<?>) f.get(ThemeManager.getInstance())).clear();
        AllChannelActivity open = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        ThemeChangeActivity change = Robolectric.buildActivity(ThemeChangeActivity.class,
                new Intent().putExtra("blackTheme", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue(ThemeManager.getInstance().getIsBlackTheme());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("black.theme", false));
        assertTrue(open.isDestroyed());
        assertTrue(change.isFinishing());
    }
}
