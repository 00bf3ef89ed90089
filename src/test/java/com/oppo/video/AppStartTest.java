/*
 * Under the plain Robolectric runner, checks that the manifest loads the app's Application
 * subclass and launcher activity, that two resource ids keep fixed values, and that one of them
 * resolves to text.
 */
package com.oppo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestResourcesAndApplicationLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.oppo.video.basic.component.VideoApplication", app.getClass().getName());
        assertEquals("com.oppo.video.VideoActivity", app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // Ids the first commit's R pieces gave keep their values and resolve.
        assertEquals(0x7f0b0069, R.string.land_pause);
        assertEquals(0x7f0a017d, R.dimen.oppo_actionbar_tab_view_padding_start);
        // Resolving the pinned id to a non-empty string shows the packaged resources agree with R.
        assertTrue(app.getString(R.string.land_pause).length() > 0);
    }
}
