/*
 * Exercises the online player screen under ServerTestRunner, whose answers supply the album
 * details, episodes and sources that the assertions expect. start builds the activity from aid and
 * source extras, applies the manifest's orientation and records the controller in STARTED.
 * closePlayers then tears every recorded controller down after each test, and appStart sets Wi-Fi
 * and initialises the SDK before each test. Answers and playback arrive over time, so idle,
 * waitFor and waitForDetails advance both the main looper and real time until a condition holds.
 * The tests then read views, provider rows, started intents and player state.
 * OnlinePlayerNetworkTest reuses start, idle, waitForDetails and closePlayers.
 */
package com.oppo.video.onlineplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.view.TitleBar;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The online player screen for an album of the stand-in server (aid 202: 16 episodes, source 2). */
@RunWith(ServerTestRunner.class)
public class OnlinePlayerActivityTest {

    /**
     * Advances the main looper in 50 ms slices and sleeps 50 ms of real time after each, so work
     * running outside the looper has real time to finish between slices; the final unbounded idle
     * runs whatever is then due. For ms=500 the loop runs 10 times (t = 0, 50, ..., 450); for ms
     * of 0 or less it skips the loop and does only the final idle.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Steps the app as idle does until done holds, for up to about 20 s of real time. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The condition is checked before every step, so the loop stops without further idling
        // once it holds. After 400 steps it returns without failing, which is why callers repeat
        // the condition as an assertion to get a failure.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    /** Waits for the album's details from the server: they set the title, the labels and the episodes at once. */
    static void waitForDetails(OnlinePlayerActivity a) throws InterruptedException {
        // An empty title means the details haven't been applied yet; getTitle must not return null
        // here, since isEmpty on null would throw inside the lambda.
        TitleBar title = a.findViewById(R.id.title_bar);
        waitFor(() -> !title.getTitle().isEmpty());
    }

    /**
     * Holds the controllers created by start that haven't been destroyed yet. It is static so that
     * closePlayers can reach them, including when OnlinePlayerNetworkTest calls it. A test that
     * destroys a controller itself removes it from the list first, so that it isn't destroyed
     * twice.
     */
    static final java.util.List<ActivityController<OnlinePlayerActivity>> STARTED = new java.util.ArrayList<>();

    /**
     * aid goes in as a String extra and source as an int extra. The orientation is requested on
     * c.get() before setup() runs the lifecycle, so the activity already has it when it is
     * created.
     */
    static ActivityController<OnlinePlayerActivity> start(String aid, int source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePlayerActivity.class)
                .putExtra("aid", aid).putExtra("source", source);
        ActivityController<OnlinePlayerActivity> c = Robolectric.buildActivity(OnlinePlayerActivity.class, intent);
        // As the platform does at launch (Robolectric doesn't): the manifest's screen orientation.
        try {
            c.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new android.content.ComponentName(RuntimeEnvironment.getApplication(), OnlinePlayerActivity.class), 0).screenOrientation);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // NameNotFoundException means the manifest has no entry for OnlinePlayerActivity; the
            // test fails at once rather than running without the orientation.
            throw new AssertionError(e);
        }
        c.setup();
        STARTED.add(c);
        return c;
    }

    /** Players left open would keep answering the player events of the next test. */
    @org.junit.After
    public void closePlayers() {
        for (ActivityController<OnlinePlayerActivity> c : STARTED) {
            // finish() comes first, so the activity is already finishing while it is paused,
            // stopped and destroyed, as when a user leaves it.
            c.get().finish();
            c.pause().stop().destroy();
        }
        // The list is static and outlives each test instance, so it has to be emptied here or the
        // next test would destroy these controllers again.
        STARTED.clear();
    }

    @Before
    public void appStart() {
        // as VideoActivity does on the app's start
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_WIFI;
        // The SDK is initialised with a plain, fully set-up Activity that is created anew for each
        // test.
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class));
    }

    /**
     * The projection fixes the indexes the tests read: 0 is_record, 1 is_favor, 2 tv_id, 3
     * play_time, 4 display_name. The caller closes the cursor.
     */
    private static Cursor record(String aid) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                new String[] {"is_record", "is_favor", "tv_id", "play_time", "display_name"}, "aid=?", new String[] {aid}, null);
    }

    @Test
    public void detailResumesTheSavedEpisodeAndFavouriteAndRecordAreSaved() throws Exception {
        // Seeds a play record for aid 202 that points at tv_id 20202003, 30000 ms into a 3600000
        // ms episode. The title "Detective Han 3" checked below shows that this saved episode is
        // opened rather than the first one.
        ContentValues saved = new ContentValues();
        saved.put("aid", "202");
        saved.put("is_record", 1);
        saved.put("album_id", "20202");
        saved.put("tv_id", "20202003");
        saved.put("source", 2);
        saved.put("play_time", 30000);
        saved.put("duration", 3600000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, saved);

        ActivityController<OnlinePlayerActivity> c = start("202", 2);
        OnlinePlayerActivity a = c.get();
        waitForDetails(a);

        // details and the episode grid come from the server; the saved episode is the one played
        TextView firstLabel = a.findViewById(R.id.tv_first_detail_item);
        assertEquals("Director: Park Min", firstLabel.getText().toString());
        GridView grid = a.findViewById(R.id.gv_episode);
        // The episode adapter is read from the grid's tag1 tag, not from getAdapter(); 16 is the
        // album's whole episode list.
        assertEquals(16, ((android.widget.Adapter) grid.getTag(R.id.tag1)).getCount());
        assertEquals("Detective Han 3", ((TitleBar) a.findViewById(R.id.title_bar)).getTitle().toString());

        // favourite toggle writes the favourite flag of the album's row
        a.findViewById(R.id.iv_favorite).performClick();
        // idle(500) gives the toggle time to reach the provider before the row is read back; index
        // 1 of record is is_favor.
        idle(500);
        Cursor cur = record("202");
        assertTrue(cur.moveToFirst());
        assertEquals(1, cur.getInt(1));
        cur.close();

        // leaving the player saves the play record of the episode with its position
        STARTED.remove(c);
        c.pause().stop().destroy();
        cur = record("202");
        assertTrue(cur.moveToFirst());
        // After destroy, is_record (0) is 1 and tv_id (2) and display_name (4) are those of the
        // resumed episode; play_time (3) is not checked.
        assertEquals(1, cur.getInt(0));
        assertEquals("20202003", cur.getString(2));
        assertEquals("Detective Han 3", cur.getString(4));
        cur.close();
    }

    @Test
    public void rangeTabsLoadTheirEpisodes() throws Exception {
        OnlinePlayerActivity a = start("201", 2).get();
        waitForDetails(a);
        // The tab bar's first child holds one view per episode range. With two tabs whose second
        // reads "51-60", the first range loads 50 episodes and the second loads 10.
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.episode_tab_bar)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("51-60", ((TextView) tabs.getChildAt(1).findViewById(R.id.episode_range_tab_text)).getText().toString());
        GridView grid = a.findViewById(R.id.gv_episode);
        // The adapter object is read once and polled after the tab click, so the test depends on
        // the tab reloading this same adapter in place rather than replacing it.
        android.widget.Adapter episodes = (android.widget.Adapter) grid.getTag(R.id.tag1);
        assertEquals(50, episodes.getCount());
        tabs.getChildAt(1).performClick();
        waitFor(() -> episodes.getCount() == 10);
        assertEquals(10, episodes.getCount());

        // the source popup of the title bar switches the player to the album's other source
        android.view.ViewGroup screen = a.findViewById(R.id.player_video_view);
        // The player in use is identified by the class of the screen's first child; after the
        // switch, a different view class is expected there.
        assertTrue(screen.getChildAt(0) instanceof org.teldetix.video.ui.QIYIVideoView);
        a.findViewById(R.id.video_source_button).performClick();
        // The popup opened by the source button is found as the application's latest popup window.
        // Each row of ll_container carries an Integer tag, and only the row tagged 2 is clicked;
        // calling equals on Integer.valueOf(2) returns false for an untagged row instead of
        // throwing.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup sources = popup.getContentView().findViewById(R.id.ll_container);
        assertEquals(2, sources.getChildCount());
        for (int i = 0; i < sources.getChildCount(); i++) {
            if (Integer.valueOf(2).equals(sources.getChildAt(i).getTag())) {
                sources.getChildAt(i).performClick();
            }
        }
        idle(500);
        assertTrue(screen.getChildAt(0) instanceof com.valsaro.api.SohuScreenView);
    }

    @Test
    public void miniPlayerTakesOverAndGoesBackToFullScreen() throws Exception {
        OnlinePlayerActivity a = start("202", 2).get();
        waitForDetails(a);
        // The mini-player button is driven through its touch listener with a single ACTION_UP at
        // (1,1) and no ACTION_DOWN, because the button acts on the up event alone.
        android.view.View mini = a.findViewById(R.id.iv_mini_player);
        // a tap (the button reacts to the touch's up event)
        org.robolectric.Shadows.shadowOf(mini).getOnTouchListener().onTouch(mini,
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Handing over to the mini player finishes this activity and starts
        // MiniVideoPlayerService; getNextStartedService takes the first service start recorded on
        // the application.
        assertTrue(a.isFinishing());
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(com.oppo.video.miniplayer.MiniVideoPlayerService.class.getName(),
                org.robolectric.Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        // getExitInstance returns the mini player that took over; its control bar's root view is
        // the floating window, and a non-null parent shows that the window was attached.
        com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer player = com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer.getExitInstance();
        android.view.View window = player.mControlBar.getRootView();
        assertTrue(window.getParent() != null);

        // Drains every activity start recorded so far; the empty body only discards them, so the
        // next getNextStartedActivity returns just the start caused by the full-screen button.
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the home screen the player went to
        }
        window.findViewById(R.id.btn_full_screen).performClick();
        // Full screen relaunches OnlinePlayerActivity with frommini true and the same aid, and the
        // mini player's instance is cleared, so getExitInstance then returns null.
        Intent back = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(OnlinePlayerActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("frommini", false));
        assertEquals("202", back.getStringExtra("aid"));
        assertEquals(null, com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer.getExitInstance());
    }

    @Test
    public void sourceOneMiniPlayerPlays() throws Exception {
        // Every data source given to the shadow media player reports a 3600000 ms duration and a
        // 10 ms preparation delay, so playback can progress under the looper.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        OnlinePlayerActivity a = start("203", 1).get();
        waitForDetails(a);
        touchUp(a.findViewById(R.id.iv_mini_player));
        android.view.View window = com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer.getExitInstance().mControlBar.getRootView();
        android.view.View playPause = window.findViewById(R.id.btn_play_pause);
        java.util.Set<Object> shown = new java.util.HashSet<>();
        // Each step passes the window and the shared set shown to Surfaces.create, then idles. The
        // loop ends once the button shows the pause drawable or after 400 steps.
        for (int i = 0; i < 400 && !playing(playPause); i++) {
            com.oppo.video.start.Surfaces.create(window, shown);
            idle(50);
        }
        assertTrue(playing(playPause));
        // The mini player is closed here because closePlayers only tears down the activities in
        // STARTED.
        com.oppo.video.miniplayer.online.OnlineMiniVideoPlayer.getExitInstance().close();
    }

    private static boolean playing(android.view.View playPause) {
        // The button's background is matched by the resource id it was created from; a pause icon
        // on the button means play is running.
        return org.robolectric.Shadows.shadowOf(playPause.getBackground()).getCreatedFromResId() == R.drawable.miniplayer_pause;
    }

    @Test
    public void progressShowsInPortraitAndFullScreenLocks() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        OnlinePlayerActivity a = start("202", 2).get();
        // portrait: the seek bar and its time label follow the play
        android.widget.SeekBar seek = a.findViewById(R.id.seek_bar);
        // There is no waitForDetails here: progress above 0 already shows that play started. The
        // max of 3600000 equals the MediaInfo duration, which the label shows as 1:00:00.
        waitFor(() -> seek.getProgress() > 0);
        assertEquals(3600000, seek.getMax());
        assertTrue(seek.getProgress() > 0);
        String label = ((TextView) a.findViewById(R.id.tv_progress_duration)).getText().toString();
        // The pattern accepts any second count within the first minute, for example "0:00:07 /
        // 1:00:00".
        assertTrue(label, label.matches("0:00:\\d\\d / 1:00:00"));

        // full screen: a tap on the picture shows the bars, and the top bar's lock button locks
        a.findViewById(R.id.iv_full_screen_button).performClick();
        idle(500);
        android.view.View screen = a.findViewById(R.id.rl_play_screen);
        long now = android.os.SystemClock.uptimeMillis();
        // A down at (10,10) and an up 50 ms later form a tap dispatched through the view tree,
        // unlike touchUp, which calls a listener directly.
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
        assertEquals("1:00:00", ((TextView) a.findViewById(R.id.tv_duration_land)).getText().toString());
        android.view.View lockButton = a.findViewById(R.id.iv_unlock_screen);
        assertTrue(lockButton.isShown());
        assertEquals("Episodes", ((TextView) a.findViewById(R.id.tv_choose_episode)).getText().toString());
        // Locking hides the full-screen top bar and shows iv_lock_screen. While locked,
        // onBackPressed leaves the activity running, and a click on the lock icon brings the bar
        // back.
        touchUp(lockButton);
        assertTrue(a.findViewById(R.id.iv_lock_screen).isShown());
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rl_full_screen_top_bar).getVisibility());
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // the lock icon unlocks
        a.findViewById(R.id.iv_lock_screen).performClick();
        assertTrue(a.findViewById(R.id.rl_full_screen_top_bar).isShown());
    }

    @Test
    public void pausedPlayStaysPausedWhenTheWindowGetsTheFocusBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3600000, 10));
        OnlinePlayerActivity a = start("202", 2).get();
        android.widget.SeekBar seek = a.findViewById(R.id.seek_bar);
        waitFor(() -> seek.getProgress() > 0);
        assertTrue(seek.getProgress() > 0);
        // Pauses play once progress is moving; the idle lets the pause take effect before the
        // focus changes.
        a.findViewById(R.id.iv_play_pause_button).performClick();
        idle(500);
        // a popup takes the window's focus and gives it back
        a.onWindowFocusChanged(false);
        a.onWindowFocusChanged(true);
        idle(500);
        // This reading is the reference: had play resumed after the focus came back, progress
        // would grow during the next 2000 ms of idling.
        int paused = seek.getProgress();
        idle(2000);
        assertEquals(paused, seek.getProgress());
    }

    /** A tap on a button that reacts to the touch's up event. */
    private static void touchUp(android.view.View v) {
        // Calls the touch listener directly with one ACTION_UP at (1,1) and time 0; a view without
        // a touch listener makes this throw NullPointerException.
        org.robolectric.Shadows.shadowOf(v).getOnTouchListener().onTouch(v,
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void chosenEpisodesAreCachedAndViewDownloadsOpensTheOfflineList() throws Exception {
        OnlinePlayerActivity a = start("201", 2).get();
        waitForDetails(a);
        a.findViewById(R.id.iv_offline).performClick();
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.rl_download_dialog).getVisibility());
        GridView downloads = a.findViewById(R.id.gv_download);
        // The download grid keeps its adapter in tag1 like the episode grid; its 20 entries arrive
        // only after a wait.
        android.widget.Adapter episodes = (android.widget.Adapter) downloads.getTag(R.id.tag1);
        waitFor(() -> episodes.getCount() == 20);
        assertEquals(20, episodes.getCount());
        // choose episode 2 (a tap on its number)
        android.view.View second = episodes.getView(1, null, downloads).findViewById(R.id.tv_episode_num);
        second.performClick();
        idle(500);
        // Exactly one download row is expected, for aid 201 and album 10201, with download_tvid
        // 10201002 for episode 2; tv_id is queried but not checked.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(ProviderUtils.CONTENT_DOWNLOAD_VIDEO_URI,
                new String[] {"aid", "download_albumid", "download_tvid", "tv_id"}, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("201", row.getString(0));
        assertEquals("10201", row.getString(1));
        assertEquals("10201002", row.getString(2));
        row.close();

        a.findViewById(R.id.option_menu_view_downloads).performClick();
        // The option starts DownloadActivity from this activity, and the fromOnline extra is set
        // to true.
        Intent list = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(com.oppo.video.download.model.DownloadActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("fromOnline", false));
    }

    @Test
    public void finishedEpisodeGoesOnToTheNext() throws Exception {
        OnlinePlayerActivity a = start("203", 1).get();
        waitForDetails(a);
        TitleBar title = a.findViewById(R.id.title_bar);
        assertEquals("Spring Letters 1", title.getTitle().toString());
        // Fires play event 103 through the shared OnlinePlayManager without any player; after 1000
        // ms of idling the title is expected to move from episode 1 to episode 2.
        com.oppo.video.onlineplayer.model.OnlinePlayManager.getInstance().notifyPlayEvent(103, null);
        idle(1000);
        assertEquals("Spring Letters 2", title.getTitle().toString());
    }

    /** Source 2: each episode that plays to its end is followed by the next, with no tap. */
    @Test
    public void sourceTwoPlaysEpisodesInARowByItself() throws Exception {
        // A 3000 ms duration keeps each episode short, so three plays fit within the loop's 400
        // steps of about 50 ms each.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                (org.robolectric.shadows.util.DataSource ds) -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 10));
        int[] plays = {0};
        // The count lives in a one-element array so the lambda can change it; only event 109
        // counts. The listener is registered before start so the first play is counted, and it is
        // removed before the asserts so it doesn't count events from later tests.
        com.oppo.video.onlineplayer.model.OnlinePlayManager.OnlinePlayListener listener = (event, data) -> plays[0] += event == 109 ? 1 : 0;
        com.oppo.video.onlineplayer.model.OnlinePlayManager.getInstance().addOnPlayListener(listener);
        OnlinePlayerActivity a = start("202", 2).get();
        TitleBar title = a.findViewById(R.id.title_bar);
        // the first title comes with the album's details; before them the title bar is empty
        waitForDetails(a);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Each title is recorded once, in the order it first appears while polling; the loop ends
        // at the third counted play or after 400 steps.
        for (int i = 0; i < 400 && plays[0] < 3; i++) {
            if (!shown.contains(title.getTitle().toString())) {
                shown.add(title.getTitle().toString());
            }
            idle(50);
        }
        com.oppo.video.onlineplayer.model.OnlinePlayManager.getInstance().removeOnPlayListener(listener);
        assertEquals(3, plays[0]);
        assertEquals(java.util.Arrays.asList("Detective Han 1", "Detective Han 2", "Detective Han 3"), shown);
        assertEquals("Detective Han 3", title.getTitle().toString());
    }
}
