package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.VideoActivity;
import com.oppo.video.start.NetworkAccess;
import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.delegate.SDKVideoPlayer;
import com.velreren.sdk.miniplay.VideoMiniController;
import com.velreren.sdk.playeragent.MiniPlayerAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.android.video.controllerlayer.ControllerManager;

import server.HessianHandler;
import server.PlayerHandler;
import server.StandInServer;

/**
 * The old SDK player page, opened where SDKController starts it: it asks the stand-in server for the
 * album and the episode's play address and plays it in its video area.
 */
@RunWith(ServerTestRunner.class)
public class SDKPlayerActivityTest {

    final Set<SurfaceHolder> shown = new HashSet<>();

    /** As the device does: a video surface on the screen gets created. */
    void showSurface(View v) {
        if (v instanceof SurfaceView && v.isShown()) {
            SurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            if (shown.add(holder)) {
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
    }

    /** Lets the page and the app's threads run (the video surface shown) until done, at most about 20 s. */
    void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (VideoPlayer.getInstance().getVideoView() != null) {
                showSurface(VideoPlayer.getInstance().getVideoView());
            }
            Thread.sleep(20);
        }
    }

    /** On Wi-Fi, with a mounted card that has room, scanned as the download SDK does at its start (an earlier test's scan found none). */
    public static Application onWifiWithACardThatHasRoom() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkAccess.grantOnWifi(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        StorageCheckor.scanSDCards(app);
        return app;
    }

    /** Opens the page as the platform does: in the orientation of its manifest entry (portrait). */
    static ActivityController<SDKPlayerActivity> open(Intent started) throws Exception {
        ActivityController<SDKPlayerActivity> page = Robolectric.buildActivity(SDKPlayerActivity.class, started);
        Application app = RuntimeEnvironment.getApplication();
        page.get().setRequestedOrientation(app.getPackageManager().getActivityInfo(started.getComponent(), 0).screenOrientation);
        return page.setup();
    }

    /** Opens the page of the album's episode as SDKController does and waits until it plays; its controller, to leave it. */
    ActivityController<SDKPlayerActivity> openPlaying(String albumId, String tvId) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKController.getInstance().callPlayerPage(host, albumId, tvId, 1);
        ActivityController<SDKPlayerActivity> page = open(shadowOf(host).getNextStartedActivity());
        idleUntil(() -> VideoPlayer.getInstance().eObj.getOtherList() != null && VideoPlayer.getInstance().isPlaying());
        return page;
    }

    /** Opens the page of the album's episode as SDKController does and waits until it plays, its episode list at hand. */
    SDKPlayerActivity playing(Activity host, String albumId, String tvId) throws Exception {
        SDKController.getInstance().callPlayerPage(host, albumId, tvId, 1);
        SDKPlayerActivity page = open(shadowOf(host).getNextStartedActivity()).get();
        VideoPlayer player = VideoPlayer.getInstance();
        idleUntil(() -> player.eObj.getOtherList() != null && player.getPlayerStatus() == PlayerStatus.PLAYING);
        return page;
    }

    @Test
    public void callPlayerPagePlaysTheEpisodeFromTheServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKController.getInstance().callPlayerPage(host, "10203", "10203002", 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKPlayerActivity.class.getName(), started.getComponent().getClassName());

        SDKPlayerActivity page;
        VideoPlayer player;
        // the stand-in keeps its answers back while its lock is held, so the page opens before they come
        synchronized (StandInServer.class) {
            page = open(started).get();

            player = VideoPlayer.getInstance();
            assertTrue(player instanceof SDKVideoPlayer);
            assertSame(page, player.getActivity());
            // no play address yet: the page asks for it and shows the loading layer over the video
            assertEquals(PlayerStatus.GETADDR, player.getPlayerStatus());
            assertEquals(View.VISIBLE, page.findViewById(ResourcesTool.getResourceIdForID("playerloading")).getVisibility());
            View top = page.findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeTitleLayout"));
            Button back = top.findViewById(ResourcesTool.getResourceIdForID("backImg"));
            assertEquals("Back", back.getText().toString());
            assertTrue(page.findViewById(ResourcesTool.getResourceIdForID("btn_pause")).isShown());
        }

        // the album and the episode's address come from the server; the episode plays
        for (int i = 0; i < 400 && player.getPlayerStatus() != PlayerStatus.PLAYING; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (player.getVideoView() != null) {
                showSurface(player.getVideoView());
            }
            Thread.sleep(20);
        }
        assertEquals(PlayerStatus.PLAYING, player.getPlayerStatus());
        assertTrue(HessianHandler.RECEIVED.toString(), new ArrayList<>(HessianHandler.RECEIVED).stream().anyMatch(c -> c.matches("ga getAlbum\\S* 10203")));
        assertTrue(PlayerHandler.RESOLVED.toString(), new ArrayList<>(PlayerHandler.RESOLVED).stream().anyMatch(c -> c.startsWith("10203002_")));
        assertEquals("10203002", player.eObj.getT()._id);
        assertTrue(player.isPlaying());
        int position = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(player.getCurrentPosition() > position);

        // the tabs read as words; the recommendations list the channel's other album from the server (its first 12 letters)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(ResourcesTool.getResourceIdForID("relectionindicator"))).getChildAt(0);
        assertEquals("Episodes", ((TextView) tabs.getChildAt(0)).getText().toString());
        int titleId = ResourcesTool.getResourceIdForID("phoneAlbumTitle");
        idleUntil(() -> page.findViewById(titleId) != null);
        assertEquals("Palace of Ja", ((TextView) page.findViewById(titleId)).getText().toString());
        // a tap on it plays that album's own episode, whose album the page asks the server for
        View item = page.findViewById(titleId);
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        item.performClick();
        idleUntil(() -> "10201".equals(player.eObj.getA()._id) && player.getPlayerStatus() == PlayerStatus.PLAYING);
        assertTrue(HessianHandler.RECEIVED.toString(), new ArrayList<>(HessianHandler.RECEIVED).stream().anyMatch(c -> c.matches("ga getAlbum\\S* 10201")));
        assertTrue(player.eObj.getPlayAddr(), player.eObj.getPlayAddr().contains("/media/10201001.mp4?"));

        // the back key leaves the portrait page, also after its first 3 s (in which a back leaves at once)
        Thread.sleep(3000);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        // a paid album: the stand-in answers unpaid, no address is given and nothing plays
        SDKController.getInstance().callPlayerPage(host, "10501", "10501001", 1);
        open(shadowOf(host).getNextStartedActivity());
        VideoPlayer paid = VideoPlayer.getInstance();
        for (int i = 0; i < 400 && paid.getPlayerStatus() != PlayerStatus.ERROR; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(PlayerStatus.ERROR, paid.getPlayerStatus());
        assertEquals(host.getString(ResourcesTool.getResourceIdForString("player_getData_fail")), ShadowToast.getTextOfLatestToast());
        assertTrue(new ArrayList<>(PlayerHandler.RESOLVED).stream().noneMatch(c -> c.startsWith("10501001_")));
    }

    @Test
    public void aLaterPageListsItsOwnAlbumsRecommendations() throws Exception {
        // a film's page (its channel's other films, most played first), ended; then a series' page
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] album : new String[][] {{"10101", "Star Courier"}, {"10203", "Palace of Ja"}}) {
            SDKController.getInstance().callPlayerPage(host, album[0], album[0] + "001", 1);
            ActivityController<SDKPlayerActivity> page = open(shadowOf(host).getNextStartedActivity());
            int titleId = ResourcesTool.getResourceIdForID("phoneAlbumTitle");
            idleUntil(() -> page.get().findViewById(titleId) != null);
            assertEquals(album[1], ((TextView) page.get().findViewById(titleId)).getText().toString());
            page.pause().stop().destroy();
        }
    }

    @Test
    public void theRecommendPanelAsksTheServerForThePlayingAlbumsRecommendations() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10203", "10203002");
        int titleId = ResourcesTool.getResourceIdForID("phoneAlbumTitle");
        idleUntil(() -> page.get().findViewById(titleId) != null); // the page's own recommendations are in
        int before = HessianHandler.RECEIVED.size();
        VideoPlayer.getInstance().mPanelPortraitController.showRecommendPanel();
        idleUntil(() -> new ArrayList<>(HessianHandler.RECEIVED).stream().skip(before).anyMatch(c -> c.startsWith("gr getRecommendAlbums")));
        // asked for the album playing, not for its channel
        assertTrue(HessianHandler.RECEIVED.toString(), new ArrayList<>(HessianHandler.RECEIVED).stream().skip(before).anyMatch(c -> c.matches("gr getRecommendAlbums\\S* 10203")));
        page.pause().stop().destroy();
    }

    @Test
    public void downloadsTheEpisodeAndAnotherOneThatTheDownloadPageListsFinished() throws Exception {
        Application app = onWifiWithACardThatHasRoom();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlayerActivity page = playing(host, "10203", "10203002");
        VideoPlayer player = VideoPlayer.getInstance();
        String added = page.getString(ResourcesTool.getResourceIdForString("phone_download_addtask_sucess"));

        // the Download button of a series offers its 24 episodes: the one playing (2), the next one (3), which the page
        // stored with it, and episode 7, which isn't stored yet
        page.findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        GridView episodes = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        ShadowLooper.idleMainLooper();
        assertEquals(24, episodes.getChildCount());
        for (int position : new int[] {1, 2, 6}) {
            ShadowToast.reset();
            episodes.getChildAt(position).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null); // a not stored episode is answered from the server
            assertEquals(added, ShadowToast.getTextOfLatestToast());
            Thread.sleep(1000); // the chooser takes one tap a second
        }
        idleUntil(() -> SDKController.getInstance().getDownloadedCount(page) == 3);

        SDKController.getInstance().callDownloadPage(host);
        SDKDownloadActivity downloads = Robolectric.buildActivity(SDKDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView finished = downloads.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
        idleUntil(() -> finished.getAdapter() != null && finished.getAdapter().getCount() == 3);
        Set<String> tvIds = new HashSet<>();
        for (int i = 0; i < finished.getAdapter().getCount(); i++) {
            DownloadObject d = (DownloadObject) finished.getAdapter().getItem(i);
            assertEquals(DownloadStatus.FINISHED, d.status);
            tvIds.add(d.tvId);
        }
        assertEquals(new HashSet<>(Arrays.asList("10203002", "10203003", "10203007")), tvIds);

        // the chooser, closed and opened again, marks them; a tap on one answers so, and counts no download as running
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourcesTool.getResourceIdForID("downLoadClose")).performClick();
        ShadowLooper.idleMainLooper();
        page.findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        ShadowLooper.idleMainLooper();
        int flag = ResourcesTool.getResourceIdForID("playControlEpisodeAdapterImg");
        assertEquals(View.VISIBLE, episodes.getChildAt(6).findViewById(flag).getVisibility());
        assertEquals(View.GONE, episodes.getChildAt(5).findViewById(flag).getVisibility());
        episodes.getChildAt(6).performClick();
        assertEquals(page.getString(ResourcesTool.getResourceIdForString("phone_download_limit_already_finish")), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PlayerDataCache.downloadCount);
        // an episode the album doesn't have is refused, and nothing is downloaded
        ShadowToast.reset();
        SDKController.getInstance().download("10402", "10402099", player.mPanelPortraitController.getHandler(), page);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(ResourcesTool.getResourceIdForString("phone_download_error_data")), ShadowToast.getTextOfLatestToast());
        assertFalse(SDKController.getInstance().isAlbumDownloaded("10402"));

        // as after a restart: the process's caches start empty, its database holds the downloads; the next page marks them again
        PlayerDataCache.getInstance().setDownloadMap(new LinkedHashMap<>());
        ControllerManager.getPlayerController().setPlayAgent(null);
        SDKPlayerActivity next = playing(host, "10203", "10203001");
        idleUntil(() -> PlayerDataCache.getInstance().hasDownloadItem("10203", "10203007"));
        next.findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        ShadowLooper.idleMainLooper();
        GridView marked = shadowOf(next.getApplication()).getLatestPopupWindow().getContentView().findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        assertEquals(View.VISIBLE, marked.getChildAt(6).findViewById(flag).getVisibility());
        assertEquals(View.GONE, marked.getChildAt(5).findViewById(flag).getVisibility());
    }

    @Test
    public void anAlbumOfTwoBlocksShowsItsTabsAndOffersTheSecondBlockFromTheServer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlayerActivity page = playing(host, "10201", "10201002");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(ResourcesTool.getResourceIdForID("relectionindicator"))).getChildAt(0);
        assertEquals("Episodes", ((TextView) tabs.getChildAt(0)).getText().toString());
        // the details give the album's episode count
        assertEquals("Episodes: 60", ((TextView) page.findViewById(ResourcesTool.getResourceIdForID("episode"))).getText().toString());

        // Download offers the 60 episodes in two blocks: the playing one's (1-50) open; a tap on 51-60 asks the server for it
        page.findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        ExpandableListView blocks = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourcesTool.getResourceIdForID("expandlist"));
        int grid = ResourcesTool.getResourceIdForID("pagegridview");
        ShadowLooper.idleMainLooper();
        assertEquals(50, ((GridView) blocks.findViewById(grid)).getChildCount());
        blocks.setSelectedGroup(1); // scrolled down to it
        ShadowLooper.idleMainLooper();
        View second = blocks.getChildAt(blocks.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)) - blocks.getFirstVisiblePosition());
        assertEquals("51-60", ((TextView) second.findViewById(ResourcesTool.getResourceIdForID("numtext"))).getText().toString());
        blocks.performItemClick(second, blocks.getPositionForView(second), 1);
        idleUntil(() -> blocks.findViewById(grid) != null && ((GridView) blocks.findViewById(grid)).getChildCount() == 10);
        GridView episodes = blocks.findViewById(grid);
        assertEquals("51", ((TextView) episodes.getChildAt(0).findViewById(ResourcesTool.getResourceIdForID("playControlEpisodeAdapterTxt"))).getText().toString());
    }

    @Test
    public void inLandscapeNextPlaysTheNextEpisodeAndPreviousTheOneBefore() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10402", "10402005");
        VideoPlayer player = VideoPlayer.getInstance();
        player.setScreen(1);
        ShadowLooper.idleMainLooper();
        for (String[] step : new String[][] {{"btnNext", "10402006"}, {"btnPrevious", "10402005"}}) {
            Button button = page.get().findViewById(ResourcesTool.getResourceIdForID(step[0]));
            assertTrue(step[0], button.isClickable() && !button.isSelected());
            button.performClick();
            idleUntil(() -> step[1].equals(player.eObj.getT()._id) && player.eObj.getPlayAddr() != null && player.isPlaying());
            assertTrue(player.eObj.getPlayAddr(), player.eObj.getPlayAddr().contains("/media/" + step[1] + ".mp4?"));
        }
        page.pause().stop().destroy(); // its player goes with it, not into the next test's page
    }

    /** In landscape, a minute on, shows the bar with a tap on the video and taps its "Exit full screen"; the position left. */
    int leaveForTheFloatingWindow(ActivityController<SDKPlayerActivity> page) throws InterruptedException {
        int titleId = ResourcesTool.getResourceIdForID("phoneAlbumTitle");
        idleUntil(() -> page.get().findViewById(titleId) != null); // the page's own recommendations are in
        VideoPlayer.getInstance().setScreen(1); // as the sensor turns it
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        touch(page.get(), 160, 90, 0, 0);
        int left = VideoPlayer.getInstance().getCurrentPosition();
        Button small = page.get().findViewById(ResourcesTool.getResourceIdForID("btn_changesmall"));
        assertTrue(small.isShown());
        small.performClick();
        return left;
    }

    /** Lets the floating window's player run (its video surface shown) until done, at most about 20 s. */
    void idleMiniUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (VideoMiniController.getInstance().getVideoView() != null) {
                showSurface(VideoMiniController.getInstance().getVideoView());
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void inLandscapeExitFullScreenLeavesThePageForTheFloatingWindowThatPlaysTheEpisode() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10402", "10402005");
        leaveForTheFloatingWindow(page);
        assertTrue(page.get().isFinishing());
        assertTrue(SDKController.getInstance().miniIsDisplay());
        VideoMiniController mini = VideoMiniController.getInstance();
        assertEquals("10402005", mini.getE().getT()._id);
        assertTrue(mini.getE().getPlayAddr(), mini.getE().getPlayAddr().contains("/media/10402005.mp4?"));
        idleMiniUntil(() -> mini.isPlaying() && mini.getCurrentPosition() > 0);
        assertTrue(mini.isPlaying());
        assertFalse(VideoPlayer.getInstance().isPlaying());
        SDKController.getInstance().closeMini();
        ShadowLooper.idleMainLooper();
        assertFalse(SDKController.getInstance().miniIsDisplay());
    }

    @Test
    public void theFloatingWindowGoesOnWhereThePageWas() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10402", "10402005");
        int left = leaveForTheFloatingWindow(page);
        assertTrue(String.valueOf(left), left > 30000);
        VideoMiniController mini = VideoMiniController.getInstance();
        idleMiniUntil(() -> mini.isPlaying() && mini.getCurrentPosition() > 0);
        assertTrue(mini.getCurrentPosition() + " < " + left, mini.getCurrentPosition() >= left - 1000);
        SDKController.getInstance().closeMini();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPageOpenedAgainOnItsEpisodeGoesOnWhereTheLastOneWasLeft() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10203", "10203002");
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        int left = VideoPlayer.getInstance().getCurrentPosition();
        assertTrue(String.valueOf(left), left > 30000);
        page.pause().stop().destroy();
        page = openPlaying("10203", "10203002");
        assertEquals("10203002", VideoPlayer.getInstance().eObj.getT()._id);
        assertTrue(VideoPlayer.getInstance().getCurrentPosition() + " < " + left, VideoPlayer.getInstance().getCurrentPosition() >= left - 1000);
        page.pause().stop().destroy();
    }

    /** A touch that no view takes, as the platform hands it to the page: down at (x, y), moves by dy, up; then half a second (no double tap). */
    static void touch(Activity page, float x, float y, float dy, int moves) {
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++)
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + moves * 20 + 50, android.view.MotionEvent.ACTION_UP, x, y + moves * dy, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTapOnTheVideoShowsOrHidesTheControlsInBothOrientationsAndALandscapeDragSetsTheBrightness() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(2700000, 10));
        SDKPlayerActivity page = playing(Robolectric.buildActivity(Activity.class).setup().get(), "10201", "10201001");
        int pause = ResourcesTool.getResourceIdForID("btn_pause");
        for (int screen = 0; screen < 2; screen++) {
            if (screen == 1)
                VideoPlayer.getInstance().setScreen(1); // as the sensor turns it
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the bar hides
            assertFalse(page.findViewById(pause).isShown());
            touch(page, 160, 90, 0, 0);
            assertTrue(page.findViewById(pause).isShown());
            View decor = page.getWindow().getDecorView(); // drawn as the phone does each frame
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            touch(page, 160, 90, 0, 0);
            assertFalse(page.findViewById(pause).isShown());
        }
        // a drag up over the left third brightens the screen
        float light = page.getWindow().getAttributes().screenBrightness;
        touch(page, 40, 250, -10, 10);
        assertTrue(page.getWindow().getAttributes().screenBrightness > light);
    }

    @Test
    public void landscapeMoreShowsItsItemsAsARightColumnWhereEachTakesItsOwnTap() throws Exception {
        ActivityController<SDKPlayerActivity> page = openPlaying("10201", "10201001");
        VideoPlayer.getInstance().setScreen(1); // as the sensor turns it; then the display turns
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        ShadowLooper.idleMainLooper();
        page.get().findViewById(ResourcesTool.getResourceIdForID("btn_more")).performClick();
        ShadowLooper.idleMainLooper();
        // Episodes, Details, Download, Related in turn (each after a choice): right of the middle, below the top bar, each one's tap its own
        View decor = page.get().getWindow().getDecorView(), bar = page.get().findViewById(ResourcesTool.getResourceIdForID("topLayout"));
        ViewGroup items = page.get().findViewById(ResourcesTool.getResourceIdForID("func_buttons"));
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            int[] at = new int[2];
            item.getLocationInWindow(at);
            float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
            assertTrue(item.getHeight() > 0 && x > decor.getWidth() / 2 && y > bar.getBottom() && y < decor.getHeight());
            // its text readable on its own background (drawn beside the text, in the padding)
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(item.getWidth(), item.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            item.draw(new android.graphics.Canvas(drawn));
            int back = drawn.getPixel(1, 1), text = ((TextView) item).getCurrentTextColor();
            assertTrue(((TextView) item).getText().toString(), android.graphics.Color.alpha(back) == 255
                    && Math.abs(android.graphics.Color.luminance(back) - android.graphics.Color.luminance(text)) > 0.5f);
            long t = android.os.SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            assertTrue(((TextView) item).getText().toString(), item.isSelected());
        }
        page.pause().stop().destroy();
    }

    @Test
    public void theMiniPlayersSwitchToTheHomePageOpensTheHostsMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYAppFacede.getInstance().initApp(app); // the host app's start of the SDKs
        new MiniPlayerAgent().onSwitchToHomePage(0, null, null, true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("KEY_INIT_TYPE", 0));
    }
}
