/*
 * Runs the player SDK's own classes against the test server: its start, playing and its callbacks,
 * downloads, open-API requests, play statistics, ad tracking and its cache, and one log item's
 * URL. setUp fakes a connected Wi-Fi network, mounted storage with free space and a 60 s media
 * duration, then clears the SDK's static singletons and calls SohuPlayerSDK.init. tearDown clears
 * the singletons again. Most tests build a player with newPlayer, whose monitor records callbacks
 * as strings in events. waitFor polls those strings, or server-side logs, while moving the main
 * looper forward.
 */
package com.valsaro.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;
import com.tordevel.adtracking.sohu.MZMonitor;
import com.valsaro.base.adplayer.PlayerManager;
import com.valsaro.base.config.ClientIdentity;
import com.valsaro.base.logsystem.bean.PlayQualityLogItem;
import com.valsaro.base.player.download.DownloadListActivity;
import com.valsaro.base.utils.AppContext;
import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IListChangedListener;
import com.valsaro.sdk.download.SohuDownloadManager;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.AdsHandler;
import server.SohuHandler;

/** The second player SDK's start, play, downloads and statistics, run through its own classes against the stand-in server (album 202: source 2). */
@RunWith(ServerTestRunner.class)
@Config(application = Application.class)
public class SohuPlayerSDKTest {
    /**
     * Filled by player monitor and statistics callbacks, and read by waitFor conditions;
     * copy-on-write so reads iterate a snapshot while callbacks append.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    /**
     * The order matters: the network, storage and media shadows are set, then the singletons are
     * cleared, and only then does init run, so the new singletons are built under this state.
     */
    @Before
    public void setUp() throws Exception {
        // a connected Wi-Fi network, named as on a device
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance leaves the type name unset; setting mTypeName makes
        // getTypeName() return "WIFI".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers 1000000 blocks at "/", of which 500000 are free and 500000 are available.
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000); // free storage
        // Every prepared source reports a duration of 60000 ms, which getDuration is later checked
        // against, and a 10 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        resetSingletons();
        SohuPlayerSDK.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
    }

    /** The SDK keeps process-wide singletons that hold the application: each test starts from a new one. */
    private static void resetSingletons() throws Exception {
        // Each named field is static; setting it to null makes the next getInstance-style access
        // build a fresh object that holds the current test's application.
        reset(AppContext.class, "_instance");
        reset(PlayerManager.class, "instance");
        reset(SohuDownloadManager.class, "instance");
        reset(com.valsaro.base.download.DownloadHelper.class, "sInstance");
        reset(com.valsaro.base.download.TaskManager.class, "instance");
    }

    /**
     * Throws NoSuchFieldException if the class has no field of that name. Passing null as the
     * target works only for static fields.
     */
    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Evaluates the condition between 20 ms steps of main-looper time and 20 ms real sleeps, for
     * at most 15 s. The failure message holds both the step's name and the recorded events.
     */
    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(what + "; events: " + events, condition.getAsBoolean());
    }

    /**
     * Builds an activity holding a new SohuScreenView and binds a fresh ValsaRoPlayer to that
     * view. Its monitor turns each callback into a string in events. Load failures and errors
     * carry the enum's string, for example "loadfail:UNREACHED".
     */
    private ValsaRoPlayer newPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SohuScreenView view = new SohuScreenView(activity);
        activity.setContentView(view);
        ValsaRoPlayer player = new ValsaRoPlayer();
        player.setSohuScreenView(view);
        // Progress adds "progress" on every tick without the numbers, so tests only check that
        // ticks happen.
        player.setSohuPlayerMonitor(new SohuPlayerMonitor() {
            @Override public void onPreparing() { events.add("preparing"); }
            @Override public void onPrepared() { events.add("prepared"); }
            @Override public void onPlay() { events.add("play"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onStop() { events.add("stop"); }
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onDefinitionChanged() { events.add("definition"); }
            @Override public void onProgressUpdated(int position, int duration) { events.add("progress"); }
            @Override public void onLoadFail(SohuPlayerLoadFailure failure) { events.add("loadfail:" + failure); }
            @Override public void onError(SohuPlayerError error) { events.add("error:" + error); }
        });
        return player;
    }

    /**
     * getServiceInfo throws NameNotFoundException unless the merged manifest declares the
     * LogService component, so reaching the assert proves it is declared.
     */
    @Test
    public void sdkInitKeepsTheProcessAndFindsItsLogService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(AppContext.getInstance());
        assertNotNull(AppContext.getInstance().getPlayerClient());
        assertNotNull(app.getPackageManager().getServiceInfo(
                new ComponentName(app, "com.valsaro.base.logsystem.LogService"), 0));
    }

    /**
     * Goes through the whole life of one on-demand video: prepare, play, pause, resume, seek,
     * definition query, completion and stop, checking events and player state at each step.
     */
    @Test
    public void playsSourceTwoVideoWithPauseSeekDefinitionStop() throws Exception {
        ValsaRoPlayer player = newPlayer();
        // Album 20202, video 20202001, on the four-argument builder; the test server serves this
        // video.
        player.setDataSource(new SohuPlayerItemBuilder("223", 20202L, 20202001L, 1));
        player.play();
        waitFor("playing", () -> events.contains("play"));
        // Preparing must be reported before prepared.
        assertTrue(events.toString(), events.indexOf("preparing") < events.indexOf("prepared"));
        assertTrue(player.isPlaybackState());

        // Advances 3 s of main-looper time so the player's progress ticks run and the position
        // moves past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("progress", () -> events.contains("progress"));
        assertTrue(player.getCurrentPosition() > 0);
        assertEquals(60000, player.getDuration());

        player.pause();
        waitFor("paused", () -> events.contains("pause"));
        assertFalse(player.isPlaybackState());
        player.play();
        waitFor("resumed", () -> events.lastIndexOf("play") > events.indexOf("pause"));

        // After the seek, idling the looper lets the shadow finish it, so the position is at least
        // 30000.
        assertTrue(player.seekTo(30000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getCurrentPosition() >= 30000);

        // without the native player the video offers its one download address: no other definition to change to
        assertEquals(Arrays.asList(ValsaRoPlayer.PE_DEFINITION_FLUENCY), player.getSupportDefinitions());
        // Asking for HIGH when only FLUENCY is offered leaves the current definition unchanged and
        // fires no definition callback.
        player.changeDefinition(ValsaRoPlayer.PE_DEFINITION_HIGH);
        assertEquals(ValsaRoPlayer.PE_DEFINITION_FLUENCY, player.getCurrentDefinition());
        assertFalse(events.contains("definition"));

        // The position is about 30000 after the seek, and 40 s more passes the 60000 ms duration,
        // so the completion callback comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor("complete", () -> events.contains("complete"));

        // stop(false) must still produce the monitor's onStop, and release frees the player
        // afterwards.
        player.stop(false);
        waitFor("stopped", () -> events.contains("stop"));
        player.release();
    }

    /**
     * The setCreateListener call above gives every new MediaPlayer a 1500 ms seek delay. The
     * finally clears it so later tests seek without delay.
     */
    @Test
    public void progressGoesOnAfterASlowSeek() throws Exception {
        // a seek on a network stream takes a while: a progress tick falls within it
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setSeekDelay(1500));
        try {
            ValsaRoPlayer player = newPlayer();
            player.setDataSource(new SohuPlayerItemBuilder("223", 20202L, 20202001L, 1));
            player.play();
            waitFor("playing", () -> events.contains("play"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitFor("progress", () -> events.contains("progress"));

            // The 2 s idle outlasts the 1500 ms seek. Events are cleared after it, so the check
            // below sees only ticks from the next 3 s.
            assertTrue(player.seekTo(30000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            events.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(events.toString(), events.contains("progress"));
            player.release();
        } finally {
            // Clears the static create listener even when an assert fails, since it outlives the
            // test otherwise.
            ShadowMediaPlayer.setCreateListener(null);
        }
    }

    /**
     * Video 20202999 is one the test server does not serve: the monitor gets an UNREACHED load
     * failure, and preparing never starts.
     */
    @Test
    public void videoTheServerDoesNotKnowFailsToLoad() throws Exception {
        ValsaRoPlayer player = newPlayer();
        // Same album as the playing tests, with only the video id changed.
        player.setDataSource(new SohuPlayerItemBuilder("223", 20202L, 20202999L, 1));
        player.play();
        waitFor("load failure", () -> events.contains("loadfail:" + SohuPlayerLoadFailure.UNREACHED));
        assertFalse(events.contains("preparing"));
        player.release();
    }

    /**
     * Plays through the three-argument builder and checks that this stream offers both HIGH and
     * FLUENCY, starts on FLUENCY, and can switch to HIGH.
     */
    @Test
    public void playsLiveChannel() throws Exception {
        ValsaRoPlayer player = newPlayer();
        player.setDataSource(new SohuPlayerItemBuilder("223", 1, ""));
        player.play();
        waitFor("live playing", () -> events.contains("play"));
        List<Integer> definitions = player.getSupportDefinitions();
        assertTrue(definitions.toString(), definitions.contains(ValsaRoPlayer.PE_DEFINITION_HIGH)
                && definitions.contains(ValsaRoPlayer.PE_DEFINITION_FLUENCY));
        // FLUENCY is expected as the first definition even though HIGH is offered.
        assertEquals("the preferred definition plays first", ValsaRoPlayer.PE_DEFINITION_FLUENCY, player.getCurrentDefinition());
        player.changeDefinition(ValsaRoPlayer.PE_DEFINITION_HIGH);
        waitFor("definition changed", () -> events.contains("definition"));
        assertEquals(ValsaRoPlayer.PE_DEFINITION_HIGH, player.getCurrentDefinition());
        // After the definition change, a new play event must follow the definition event, so
        // playback restarted on the new source.
        waitFor("playing again", () -> events.lastIndexOf("play") > events.indexOf("definition"));
        player.stop(true);
        player.release();
    }

    /** The tv id that a media file of the stand-in names in its first line. */
    private static String mediaOf(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so binary bytes after the header can't fail
        // decoding.
        String head = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        return head.startsWith("STAND-IN MEDIA ") ? head.substring(15, head.indexOf('\n')) : head;
    }

    /**
     * Adds one download by video id and two by direct address, runs them all, then checks the
     * progress reports, the file contents behind each finished task, and the count in
     * DownloadListActivity.
     */
    @Test
    public void downloadsByVideoIdAndByAddressAndListsThemInTheDownloadScreen() throws Exception {
        String appKey = "test_asfdfljw;ekjr!wklvlk";
        // getInstance is called with the application and this key; the same key is passed into
        // each DownloadInfo below.
        SohuDownloadManager manager = SohuDownloadManager.getInstance(RuntimeEnvironment.getApplication(), appKey);
        List<Float> progress = new CopyOnWriteArrayList<Float>();
        // Each progress report stores getmProgress(), a fraction where 1 means done, as checked
        // below.
        manager.addDownloadListener(info -> progress.add(info.getmProgress()));
        List<Integer> added = new CopyOnWriteArrayList<Integer>();
        manager.addListChangedListener(new IListChangedListener() {
            @Override public void init(List<DownloadInfo> infos) { }
            // Records the result code of each add; all three adds are expected to give 1.
            @Override public void add(DownloadInfo info, int result) { added.add(result); }
            @Override public void remove(String key, List<Long> ids, int result) { }
        });
        // by video id (the default definition): its address from the open API, the playlist there, its segment
        manager.addDownloadTask(new DownloadInfo(appKey, 20202002L, 20202L, 1));
        // by address, two of them, neither named
        String address = System.getProperty("video.server.base") + "/media/";
        // The base address comes from the video.server.base system property, which the runner
        // sets; "/media/<id>.mp4" is one file per id.
        manager.addDownloadTask(new DownloadInfo(appKey, address + "20202003.mp4"));
        manager.addDownloadTask(new DownloadInfo(appKey, address + "20202004.mp4"));
        // Adds are confirmed through the listener, so the test waits for all three before starting
        // the tasks.
        waitFor("tasks added", () -> added.size() == 3);
        assertEquals(Arrays.asList(1, 1, 1), added);
        manager.startAllDownloadTask();
        // Polls until all three tasks are complete; the null check keeps the poll from failing
        // while getAllCompletedTask returns null.
        waitFor("downloaded", () -> manager.getAllCompletedTask() != null && manager.getAllCompletedTask().size() == 3);
        // The first report is below 1 and a later one equals 1, so progress is reported in steps
        // and not only at the end.
        assertTrue(progress.toString(), progress.get(0) < 1 && progress.contains(1f));

        // the video's playlist names its segment, downloaded beside it; each address its own file
        List<String> media = new java.util.ArrayList<String>();
        // Tasks with a nonzero vid were added by video id, and the two added by address have vid
        // 0.
        for (DownloadInfo done : manager.getAllCompletedTask()) {
            File file = new File(done.getSaveDir(), done.getSaveFileName());
            if (done.getVid() != 0) {
                assertTrue(file.getName(), file.getName().endsWith("_20202002.sohutv"));
                // The video-id download saves a playlist file; its first line not starting with
                // "#" is the segment's path, which is read instead. get() throws if the playlist
                // has no such line.
                file = new File(Files.readAllLines(file.toPath()).stream().filter(l -> !l.startsWith("#")).findFirst().get());
            }
            media.add(mediaOf(file));
        }
        java.util.Collections.sort(media);
        // Completion order is not fixed, so the ids are sorted before comparing.
        assertEquals(Arrays.asList("20202002", "20202003", "20202004"), media);

        // The download screen lists all three finished tasks once its expandableListView is
        // clicked.
        DownloadListActivity screen = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        screen.findViewById(com.oppo.video.R.id.expandableListView).performClick();
        assertEquals(3, ((android.widget.ListView) screen.findViewById(com.oppo.video.R.id.video_list_view)).getAdapter().getCount());
    }

    /**
     * Records every URI the SDK's shared HTTP client sends by adding a request interceptor to it.
     * It then checks that the switch request the open API gets after setArgs carries the partner
     * id the host passed.
     */
    @Test
    public void openApiRequestsCarryThePartnerTheHostSet() throws Exception {
        List<String> sent = new CopyOnWriteArrayList<String>();
        ((DefaultHttpClient) AppContext.getInstance().getPlayerClient().getClient()).addRequestInterceptor(
                (request, context) -> sent.add(request.getRequestLine().getUri()));
        try {
            // the host gives its app key and partner id; the SDK asks the open API for that partner's switches
            ValsaRoPlayer.setArgs("223", "130099", RuntimeEnvironment.getApplication());
            // The request is sent asynchronously, so the test waits until some sent URI names
            // control/switch.json.
            waitFor("switch request", () -> sent.stream().anyMatch(u -> u.contains("control/switch.json")));
            String request = sent.stream().filter(u -> u.contains("control/switch.json")).findFirst().get();
            assertTrue(request, request.contains("partner=130099"));
        } finally {
            // ClientIdentity.deviceId is static and outlives this test, so the finally sets it to
            // "130003" whatever the test did.
            ClientIdentity.deviceId = "130003";
        }
    }

    /**
     * One played and stopped video must produce the statistics callbacks and three play-log
     * requests on the test server. An ad-tracking event must then reach the ad server with its
     * panel and user ids.
     */
    @Test
    public void playStatisticsAndAdTrackingReachTheServers() throws Exception {
        ValsaRoPlayer player = newPlayer();
        // Records onVV with the builder's vid, onRealVV, and onEnd with its byUser flag;
        // heartbeats are ignored.
        player.setSohuPlayerStatCallback(new SohuPlayerStatCallback() {
            @Override public void onVV(SohuPlayerItemBuilder b) { events.add("vv:" + b.getVid()); }
            @Override public void onRealVV(SohuPlayerItemBuilder b, int loading) { events.add("realvv"); }
            @Override public void onHeartBeat(SohuPlayerItemBuilder b, int played) { }
            @Override public void onEnd(SohuPlayerItemBuilder b, int played, boolean byUser) { events.add("end:" + byUser); }
        });
        player.setDataSource(new SohuPlayerItemBuilder("223", 20202L, 20202001L, 1));
        player.play();
        waitFor("playing", () -> events.contains("play"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.stop(false);
        // Expected after stop(false): onVV for vid 20202001, onRealVV, and onEnd with byUser true.
        waitFor("statistics", () -> events.contains("vv:20202001") && events.contains("realvv") && events.contains("end:true"));
        // For each message, polls a copy of SohuHandler.LOGS for a "videoplay?" request naming it
        // and the vid. The copy keeps the stream off the list the server keeps adding to.
        for (String msg : new String[] {"playCount", "videoStart", "vclose"}) {
            waitFor("play log " + msg, () -> new java.util.ArrayList<String>(SohuHandler.LOGS).stream().anyMatch(
                    r -> r.startsWith("videoplay?") && r.contains("msg=" + msg) && r.contains("vid=20202001")));
        }
        player.release();

        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the profile address is stored before onEvent runs.
        app.getSharedPreferences("mzSdkProfilePrefs", 0).edit()
                .putString("mzProfileURI", System.getProperty("video.server.base") + "/track/profile.xml").commit();
        // The URL, panel id and user id passed here come back in the request the ad server
        // records.
        MZMonitor.getInstance().onEvent(app, System.getProperty("video.server.base") + "/ad/track/impression?ad=1",
                "panel1", "user1");
        // Expects the recorded line to start with the request line, and to carry mv=a2.4, x=panel1
        // and y=user1.
        waitFor("ad tracking ping", () -> new java.util.ArrayList<String>(AdsHandler.RECEIVED).stream().anyMatch(
                r -> r.startsWith("track /ad/track/impression?ad=1") && r.contains("mv=a2.4") && r.contains("x=panel1") && r.contains("y=user1")));
    }

    /**
     * Prepares an older tracking cache by hand, then sends two events in one second to an address
     * the server doesn't serve, and waits until the cache holds three rows.
     */
    @Test
    public void adTrackingEventsOfOneSecondThatFailAreAllKeptToBeSentAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String base = System.getProperty("video.server.base");
        // a record kept by the previous version of the cache, a minute old
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("mzadtracking.db"), null);
        // The older schema keys rows by timestamp in seconds, so two events in one second share
        // that key.
        db.execSQL("CREATE TABLE mzcaches (timestamp LONG PRIMARY KEY, url VARCHAR, times INTEGER, panelId VARCHAR, userId VARCHAR)");
        db.execSQL("INSERT INTO mzcaches VALUES (?, ?, 1, NULL, NULL)", new Object[] {System.currentTimeMillis() / 1000 - 60, base + "/gone/0?n=0"});
        // Version 8 marks the file as the older cache the SDK meets when it opens mzadtracking.db.
        db.setVersion(8);
        db.close();
        // two events in the same second, to an address the server does not know
        MZMonitor.getInstance().onEvent(app, base + "/gone/1?n=1");
        // Sent in the same second as the event above, to a different unknown path.
        MZMonitor.getInstance().onEvent(app, base + "/gone/2?n=2");
        // Three rows means the old record plus one for each of the two new events.
        waitFor("three cached records", () -> {
            try (SQLiteDatabase cache = SQLiteDatabase.openDatabase(app.getDatabasePath("mzadtracking.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
                return DatabaseUtils.queryNumEntries(cache, "mzcaches") == 3;
            } catch (RuntimeException e) {
                return false;
            }
        });
    }

    /**
     * The error text goes into the log URL form-encoded: a space becomes "+" and "%" becomes
     * "%25", so "buffer 100% full" gives "buffer+100%25+full".
     */
    @Test
    public void playQualityLogWithAPercentSignInItsErrorBuildsItsAddress() {
        PlayQualityLogItem item = new PlayQualityLogItem();
        item.setError("buffer 100% full");
        String url = item.toUrl();
        assertTrue(url, url.contains("error=buffer+100%25+full"));
    }
}
