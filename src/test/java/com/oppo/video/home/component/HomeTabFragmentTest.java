/*
 * Starts VideoActivity under Robolectric against the test server and checks the home tab fragment
 * found under the tag ChannelTab0. startHome clears the CDataManager singleton, marks the network
 * as Wi-Fi and waits for that fragment; the tests then poll its list with waitFor and titles. Two
 * tests swap the server's /api/home route for a custom answer and restore the default handler in
 * finally, so later tests see the normal home data.
 */
package com.oppo.video.home.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.VideoActivity;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.start.ServerTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Json;
import server.StandInServer;

/**
 * The home tab of the Recommend screen shows the server's modules under their titles
 * (the slider module feeds the focus banner), keeps the answer as its cache, a tap on a
 * module's video opens the player for that album, and a tap on the banner's web link opens its page.
 */
@RunWith(ServerTestRunner.class)
public class HomeTabFragmentTest {

    @Test
    public void modulesShowAndATapOpensThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeTabFragment home = startHome();
        VideoActivity main = (VideoActivity) home.getActivity();
        // The first wait ends once the HomeTabFragment preferences hold a key of the same name,
        // the cached answer. The second ends once the list has more than two children laid out.
        waitFor(() -> app.getSharedPreferences("HomeTabFragment", 0).contains("HomeTabFragment"));
        ViewGroup list = (ViewGroup) home.getView().findViewById(R.id.expandableListView);
        waitFor(() -> list.getChildCount() > 2);

        StringBuilder titles = new StringBuilder();
        GridView firstGrid = null;
        // Collects each module title and keeps the first row whose id is child_item, the GridView
        // of a module's videos. Only children currently attached to the list are seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.title_view);
            if (title != null) {
                titles.append(title.getText()).append(',');
            }
            if (firstGrid == null && row.getId() == R.id.child_item) {
                firstGrid = (GridView) row;
            }
        }
        assertTrue(titles.toString(), titles.toString().contains("Movies"));
        // The cached value is the server's JSON text, so it must still contain the slider module
        // that feeds the banner.
        assertTrue(app.getSharedPreferences("HomeTabFragment", 0).getString("HomeTabFragment", "").contains("slider"));

        assertNotNull(firstGrid);
        firstGrid.performItemClick(null, 0, 0);
        // Other activities may have been started on the application while the main screen came up,
        // so the queue is drained until the player's intent appears. play stays null if it never
        // does, and assertNotNull reports that.
        Intent play = shadowOf(app).getNextStartedActivity();
        while (play != null && !"com.oppo.video.onlineplayer.component.OnlinePlayerActivity".equals(play.getComponent().getClassName())) {
            play = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(play);
        assertEquals("101", play.getStringExtra("aid"));

        // data.json's link follows the albums in the focus banner (taps under half a second apart count once)
        Thread.sleep(600);
        View banner = main.getFragmentManager().findFragmentByTag("OnlineRecommendList").getView();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.viewpager);
        TextView name = (TextView) banner.findViewById(R.id.video_name);
        // Pages forward at most ten times until the banner's name label shows the linked entry, so
        // the loop ends even if that entry never appears. The click then goes to the pager's first
        // child view.
        for (int i = 0; i < 10 && !"Summer film week".equals(name.getText().toString()); i++) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        // The link must open as an ACTION_VIEW intent whose data string is the link's address.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://events.example/film-week", web.getDataString());
    }

    @Test
    public void modulesShowWhenTheAnswerHasNoFocusBanner() throws Exception {
        // Answers /api/home with one card module holding one video and no slider module, so the
        // list must render without a focus banner.
        StandInServer.route("/api/home", r -> r.json(Json.obj("code", 0, "data", Arrays.asList(
                Json.obj("id", 101, "name", "Movies", "category_id", 1, "cols", 3, "style", "card",
                        "data", Arrays.asList(Json.obj("destination", "detail", "info", Json.obj("aid", "101", "source", 1),
                                "text", "Dragon Gate", "cover_text", "")))))));
        try {
            ViewGroup list = (ViewGroup) startHome().getView().findViewById(R.id.expandableListView);
            waitFor(() -> titles(list).contains("Movies"));
            assertTrue(titles(list), titles(list).contains("Movies"));
        } finally {
            // Restores the default handler even when the wait or assertion fails, because the
            // route outlives this test.
            StandInServer.route("/api/home", homeHandler());
        }
    }

    @Test
    public void anAnswerWithoutModulesCanBeRetriedFromTheNoNetworkView() throws Exception {
        // An answer of code 1 with no data must leave the fragment showing its no-network view.
        StandInServer.route("/api/home", r -> r.json(Json.obj("code", 1)));
        HomeTabFragment home;
        View noNetwork;
        try {
            home = startHome();
            noNetwork = home.getView().findViewById(R.id.no_network_view);
            waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, noNetwork.getVisibility());
        } finally {
            // The normal handler is back before the retry tap, so the reload gets the full home
            // data and Movies appears.
            StandInServer.route("/api/home", homeHandler());
        }
        noNetwork.performClick();
        ViewGroup list = (ViewGroup) home.getView().findViewById(R.id.expandableListView);
        waitFor(() -> titles(list).contains("Movies"));
        assertTrue(titles(list), titles(list).contains("Movies"));
    }

    private static HomeTabFragment startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CDataManager keeps its instance in a private static field. Clearing it by reflection
        // makes each start build channel data afresh instead of reusing an earlier test's.
        java.lang.reflect.Field f = CDataManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        // commit() writes the preference synchronously, so the value is in place before
        // VideoActivity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("network_access_remind", 1).commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoActivity main = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The cast assumes the fragment tagged ChannelTab0 is a HomeTabFragment. If the wait times
        // out, startHome returns null.
        waitFor(() -> main.getFragmentManager().findFragmentByTag("ChannelTab0") != null);
        return (HomeTabFragment) main.getFragmentManager().findFragmentByTag("ChannelTab0");
    }

    /** The stand-in server's own home page handler, put back after a test answers in its place. */
    private static StandInServer.Handler homeHandler() throws Exception {
        // server.HomeHandler is loaded by name and built through its no-argument constructor, made
        // accessible first. It must be on the test classpath and implement StandInServer.Handler,
        // or the cast throws.
        java.lang.reflect.Constructor<?> c = Class.forName("server.HomeHandler").getDeclaredConstructor();
        c.setAccessible(true);
        return (StandInServer.Handler) c.newInstance();
    }

    /**
     * Joins the title_view text of each attached row, each followed by a comma. The same string
     * serves as both the wait condition and the assertion message.
     */
    private static String titles(ViewGroup list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title_view);
            if (title != null) {
                titles.append(title.getText()).append(',');
            }
        }
        return titles.toString();
    }

    /**
     * Up to 200 rounds, each advancing the main looper 50 ms and sleeping 50 ms of real time so
     * server answers can arrive. It returns without failing on timeout, after a final idle().
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
