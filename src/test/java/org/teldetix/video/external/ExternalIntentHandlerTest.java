package org.teldetix.video.external;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.android.corejar.model.PlayExtraObject;

/**
 * A partner app opens the player with a ppsplay link that names no play_url: the player keeps the
 * link itself as the address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalIntentHandlerTest {

    @Test
    public void ppsplayLinkWithoutPlayUrlKeepsTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        String link = "ppsplay://play?detail_name=Episode1&his_time=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        PlayExtraObject extra = new ExternalIntentHandler().resolveLaunchData(activity, intent);
        assertEquals(link, extra.getPlayAddr());
    }
}
