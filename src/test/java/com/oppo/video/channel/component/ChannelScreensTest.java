/*
 * Drives the single-channel programme list and the all-channels grid under Robolectric against a
 * test HTTP server whose base address comes from the video.server.base system property. Before
 * each test, setUp marks the network as connected Wi-Fi, downloads the server's channel list and
 * installs it in the CDataManager singleton before any screen is built. Each test then builds an
 * activity, polls its grid through waitFor and title, and checks which activity or result each tap
 * produces.
 */
package com.oppo.video.channel.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.channel.model.CData;
import com.oppo.video.channel.model.CDataManager;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.tv.TVLiveActivity;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.VideoUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A channel's programme list (in SingleChannelActivity) and the all-channels grid,
 * over the channel list the Recommend tab keeps (read here from the server as it reads it).
 */
@RunWith(ServerTestRunner.class)
public class ChannelScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager reports an active, connected Wi-Fi network, and the
        // utility flag is set before NetworkUtils.updateNetworkState runs, so the update reads
        // both from the state set here.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoUtils.mCTANetworkAccessSwitch = true;
        NetworkUtils.updateNetworkState(app);
        // The whole response body is read as one string: the \A delimiter matches only at the
        // start of input, so next() returns everything. Try-with-resources closes the stream even
        // when parsing throws, and the body must hold a top-level data array.
        try (InputStream in = new URL(System.getProperty("video.server.base") + "/api/channel/all").openStream()) {
            JSONArray channels = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("data");
            List<CData> datas = new ArrayList<CData>();
            // As the Recommend tab builds it: a fixed first tab, the server's channels, live TV last.
            CData home = new CData();
            home.name = app.getString(R.string.channel_selected);
            home.isDefaultTab = 1;
            datas.add(home);
            for (int i = 0; i < channels.length(); i++) {
                CData c = new CData();
                c.parse(channels.getJSONObject(i));
                datas.add(c);
            }
            CData live = new CData();
            live.name = app.getString(R.string.tv_live);
            datas.add(live);
            // The list lives in a singleton, so it outlasts this method; the value returned by
            // getTabCDatas is not kept.
            CDataManager.getInstance().setCDatas(datas);
            CDataManager.getInstance().getTabCDatas(app);
        }
    }

    @Test
    public void programListSortsNewAndHotAndATapOpensThePlayer() throws Exception {
        // setup() takes the activity through create, start and resume, so loading has already
        // begun when the grid is looked up.
        SingleChannelActivity single = Robolectric.buildActivity(SingleChannelActivity.class,
                new Intent().putExtra("channel_id", 1)).setup().get();
        GridView grid = (GridView) single.findViewById(R.id.channel_grid_view);
        // Movies, hot first: Dragon Gate is the most played; the header takes position 0.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        assertEquals("Dragon Gate", title(grid, 1));

        // The wait polls the title at position 1 rather than the count, so it ends only once the
        // re-sorted data is shown.
        single.findViewById(R.id.tv_new).performClick();
        waitFor(() -> "Star Courier".equals(title(grid, 1)));
        assertEquals("Star Courier", title(grid, 1));

        // Position 1 is the first programme after the header. The player is started for a result,
        // so its intent comes from the started-for-result queue, and its aid must be 103.
        grid.performItemClick(null, 1, 0);
        Intent play = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals("com.oppo.video.onlineplayer.component.OnlinePlayerActivity", play.getComponent().getClassName());
        assertEquals("103", play.getStringExtra("aid"));

        // The sort button opened the filter popup: choosing a genre reloads the list with it.
        android.view.View comedy = find(shadowOf(app).getLatestPopupWindow().getContentView(), "Comedy");
        comedy.performClick();
        // A count of 2 is the header plus the single comedy programme.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("Lucky Noodles", title(grid, 1));
    }

    /**
     * Depth-first search from v for the first TextView whose text equals text; contentEquals
     * compares any CharSequence, including styled text. For non-ViewGroup views the loop condition
     * fails at once. Null comes back when nothing matches, so a missing label fails at
     * performClick.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void allChannelsReturnsATabOrOpensTheChannelOrLiveTv() throws Exception {
        // Tapping position 2 does not start anything; instead the activity sets RESULT_OK with
        // current_tab 2 for its caller.
        Activity all = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        GridView grid = (GridView) all.findViewById(R.id.all_channel_grid);
        int count = grid.getAdapter().getCount();
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        assertEquals(2, shadowOf(all).getResultIntent().getIntExtra("current_tab", -1));

        // A fresh activity is built because the first has already produced its result. Position 5
        // starts SingleChannelActivity with channel_id 5.
        all = Robolectric.buildActivity(AllChannelActivity.class).setup().get();
        grid = (GridView) all.findViewById(R.id.all_channel_grid);
        grid.performItemClick(null, 5, 5);
        Intent single = shadowOf(all).getNextStartedActivity();
        assertEquals(SingleChannelActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(5, single.getIntExtra("channel_id", -1));

        // The last position matches the live-TV entry that setUp appends after the server's
        // channels, and it must open TVLiveActivity.
        grid.performItemClick(null, count - 1, count - 1);
        assertEquals(TVLiveActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null instead of throwing while the adapter is absent or too short, so waitFor
     * conditions can poll before loading ends. getView with a null convertView builds a fresh row
     * on every call.
     */
    private static String title(GridView grid, int position) {
        ListAdapter a = grid.getAdapter();
        if (a == null || a.getCount() <= position) {
            return null;
        }
        TextView t = (TextView) a.getView(position, null, grid).findViewById(R.id.albumTitle);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Each round advances the paused main looper by 50 ms, running posted and delayed work, then
     * sleeps 50 ms of real time so background loads can deliver. At most 200 rounds run, about 10
     * s of real sleep. A timeout never fails here: the final idle() flushes pending work and the
     * caller's assertion reports it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
