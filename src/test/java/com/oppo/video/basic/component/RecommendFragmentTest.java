/*
 * Tests how the Recommend tab recovers. VideoActivity is opened with no network, so the fragment
 * shows its no-network view. The test then supplies a network, broadcasts CONNECTIVITY_ACTION and
 * taps that view to fetch channels from the server named by the video.server.base property.
 * CDataManager's singleton is cleared by reflection and network_access_remind set to 1 before each
 * open, so channels from earlier tests and the access prompt don't interfere. Tests that change
 * the server base restore it in finally, because the other tests read the same property.
 */
package com.oppo.video.basic.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.oppo.video.R;
import com.oppo.video.VideoActivity;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The Recommend tab with network access granted. Without a network it shows NoNetwork;
 * once Wi-Fi is back a tap fetches the channel list, builds the tabs and stores the channels.
 */
@RunWith(ServerTestRunner.class)
public class RecommendFragmentTest {

    @Test
    public void noNetworkThenTapLoadsChannelTabsAndStoresThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class);
        View noNetwork = openWithoutNetworkThenConnect(controller, ConnectivityManager.TYPE_WIFI);
        RecommendFragment recommend = (RecommendFragment) controller.get().getFragmentManager().findFragmentByTag("RecommendFragment");
        noNetwork.performClick();
        waitFor(() -> recommend.getTabCount() > 0);
        // The fixed home tab and the server's four default-tab channels.
        assertEquals(5, recommend.getTabCount());
        assertEquals(View.GONE, noNetwork.getVisibility());

        // The in-memory list is emptied before reloading from the database, so the names found
        // afterwards must have come from storage.
        CDataManager.getInstance().getCDatas().clear();
        assertTrue(ProviderUtils.initChannelDataFromDB(app));
        List<String> names = new ArrayList<String>();
        for (CData c : CDataManager.getInstance().getCDatas()) {
            names.add(c.name);
        }
        assertTrue(names.toString(), names.contains("Movies") && names.contains("Documentary"));
    }

    @Test
    public void channelsAnsweredAfterTheScreenIsLeftAreStillStored() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class);
        View noNetwork = openWithoutNetworkThenConnect(controller, ConnectivityManager.TYPE_WIFI);
        noNetwork.performClick();
        // the user leaves the main screen while the channel list is still on its way
        controller.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> ProviderUtils.initChannelDataFromDB(app));
        assertTrue(ProviderUtils.initChannelDataFromDB(app));
    }

    @Test
    public void channelRequestFailingAfterTheScreenIsLeftOnMobileDataIsRetried() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class);
        View noNetwork = openWithoutNetworkThenConnect(controller, ConnectivityManager.TYPE_MOBILE);
        String base = System.getProperty("video.server.base");
        System.setProperty("video.server.base", "http://127.0.0.1:1"); // the server can't be reached
        try {
            noNetwork.performClick();
            // the user leaves the main screen before the request fails
            controller.pause().stop().destroy();
            // On mobile data the failed request must bring the no-network view back, even though
            // the activity is already destroyed.
            waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("video.server.base", base);
        }
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
    }

    @Test
    public void versionAnswerWithoutDataShowsNoNetworkAndATapLoadsTheChannels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same singleton reset and prompt suppression as openWithoutNetworkThenConnect, done here
        // because this test builds its own activity.
        java.lang.reflect.Field f = CDataManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("network_access_remind", 1).commit();
        NetworkAccess.grantOnWifi(app);
        String base = System.getProperty("video.server.base");
        // under this path the server answers every call with its error body: a code and a message, no data
        System.setProperty("video.server.base", base + "/pay");
        try {
            VideoActivity main = Robolectric.buildActivity(VideoActivity.class).setup().get();
            // Tapping the first tab title switches to Recommend; the fragment is added later,
            // hence the wait.
            main.findViewById(R.id.tv_tab_title).performClick();
            waitFor(() -> main.getFragmentManager().findFragmentByTag("RecommendFragment") != null);
            RecommendFragment recommend = (RecommendFragment) main.getFragmentManager().findFragmentByTag("RecommendFragment");
            View noNetwork = recommend.getView().findViewById(R.id.no_network_view);
            waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, noNetwork.getVisibility());

            // the server answers again; a tap loads the channels
            System.setProperty("video.server.base", base);
            noNetwork.performClick();
            waitFor(() -> recommend.getTabCount() > 0);
            // Once the server returns data, the same five tabs appear as in the first test.
            assertEquals(5, recommend.getTabCount());
        } finally {
            System.setProperty("video.server.base", base);
        }
    }

    /**
     * Without a network the main screen opens on My video; the Recommend tab (the first tab title)
     * shows NoNetwork. The network then comes as the given type; returns the NoNetwork view.
     */
    private static View openWithoutNetworkThenConnect(ActivityController<VideoActivity> controller, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field f = CDataManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("network_access_remind", 1).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline when the activity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoActivity main = controller.setup().get();
        main.findViewById(R.id.tv_tab_title).performClick();
        waitFor(() -> main.getFragmentManager().findFragmentByTag("RecommendFragment") != null);
        View noNetwork = main.getFragmentManager().findFragmentByTag("RecommendFragment").getView().findViewById(R.id.no_network_view);
        waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast lets the app's connectivity receiver notice the new network; idling the
        // looper delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return noNetwork;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, about 10 s: each advances the looper clock by 50 ms so delayed posts
        // run and sleeps 50 ms so background threads can progress. A timeout returns without
        // failing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
