/*
 * Tests of the live TV list and its player, run against the server that ServerTestRunner starts,
 * after NetworkAccess.grantOnWifi has set up a Wi-Fi connection and granted the app network
 * access. The app loads its lists off the main thread, so every check first goes through waitFor,
 * which moves the main looper's clock on and sleeps real time until its condition holds or it
 * gives up. played reads a channel's play count back from the app's content provider. The first
 * test follows a tap from the list to the player's guide and back to the list. The second closes a
 * player in full screen and checks that a fresh player still leaves on back.
 */
package com.oppo.video.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.utils.SDKUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The live TV list shows each channel with the programme on now and the next one; a tap
 * opens the live player for the channel, which lists the day's guide, and the channel then heads
 * the list as recently played.
 */
@RunWith(ServerTestRunner.class)
public class TVLiveActivityTest {

    @Test
    public void channelsWithNowAndNextThenATapPlaysAndIsRemembered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Access is granted before the activity is built, so its first load already goes over the
        // network.
        NetworkAccess.grantOnWifi(app);
        ActivityController<TVLiveActivity> controller = Robolectric.buildActivity(TVLiveActivity.class).setup();
        TVLiveActivity live = controller.get();
        ListView list = (ListView) live.findViewById(R.id.online_tv_list);
        // The headers are counted too, so this waits until at least one channel row follows them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Adapter positions include the headers, so the first channel sits right after them.
        int first = list.getHeaderViewsCount();
        // Each getView call with a null convertView inflates a separate row, so the name and the
        // programme are read from two different views of the same position.
        TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_name);
        TextView now = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.now_video_name);
        assertEquals("News 24", name.getText().toString());
        assertTrue(now.getText().length() > 0);

        // The list's item listener gets only the position here: the view is null and the id is 0.
        list.performItemClick(null, first, 0);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SouHuSmallPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("tvId", -1));
        // The play is recorded after the tap returns, so the count is polled; exactly 1 shows that
        // one tap stores one play.
        waitFor(() -> played(1) > 0);
        assertEquals(1, played(1));

        // The players' SDKs are set up by the main screen once network access is granted.
        SDKUtils.initSDKApplication(live);
        // The tap's own intent is reused, so the player gets the same tvId and extras the list
        // sent.
        SouHuSmallPlayerActivity player = Robolectric.buildActivity(SouHuSmallPlayerActivity.class, play).setup().get();
        ListView guide = (ListView) player.findViewById(R.id.tv_video_list);
        waitFor(() -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0);
        // Eight entries is the day's guide that the server holds for channel 1.
        assertEquals(8, guide.getAdapter().getCount());

        // Pausing and resuming the list must reload it, and the recently played channel then
        // appears among the headers, which brings their count to 3.
        controller.pause().resume();
        waitFor(() -> list.getHeaderViewsCount() == 3);
        assertEquals(3, list.getHeaderViewsCount());
    }

    /** A player left in full screen doesn't make the next one act as full screen: back leaves it. */
    @Test
    public void playerOpenedAfterOneClosedInFullScreenLeavesOnBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkAccess.grantOnWifi(app);
        // A built live TV activity serves as the context that the SDK set-up needs.
        SDKUtils.initSDKApplication(Robolectric.buildActivity(TVLiveActivity.class).setup().get());
        Intent play = new Intent(app, SouHuSmallPlayerActivity.class)
                .putExtra("id", "222").putExtra("tvId", 1).putExtra("name", "News 24");
        ActivityController<SouHuSmallPlayerActivity> first =
                Robolectric.buildActivity(SouHuSmallPlayerActivity.class, play).setup();
        // change_big puts the first player into full screen.
        first.get().findViewById(R.id.change_big).performClick();
        // The first player goes through its whole teardown, so only state kept beyond the activity
        // can reach the next one.
        first.pause().stop().destroy();

        SouHuSmallPlayerActivity next = Robolectric.buildActivity(SouHuSmallPlayerActivity.class, play).setup().get();
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    private static int played(int tvId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ProviderUtils.CONTENT_SOUHU_TV_URI, ProviderUtils.SOUHU_TV_PROJECT, "tv_id = " + tvId, null, null)) {
            // try-with-resources accepts a null cursor and then closes nothing; with no matching
            // row the count is 0, and column 4 of SOUHU_TV_PROJECT holds the count.
            return c != null && c.moveToFirst() ? c.getInt(4) : 0;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 50 ms of looper time and 50 ms of sleep, about 10 s
        // in all. If the condition is met after 3 rounds, only 150 ms of looper time has passed.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // On timeout it returns without failing, so the caller's own assert reports the failure;
        // this last idle runs whatever is already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
