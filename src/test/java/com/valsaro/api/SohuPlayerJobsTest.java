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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordevel.adtracking.sohu.MZMonitor;
import com.valsaro.base.adplayer.PlayerManager;
import com.valsaro.base.player.download.DownloadListActivity;
import com.valsaro.base.utils.AppContext;
import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IListChangedListener;
import com.valsaro.sdk.download.SohuDownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The second player SDK's jobs, run through its own classes against a loopback API/log server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SohuPlayerJobsTest {
    private static final byte[] CLIP = new byte[300 * 1024];
    private HttpServer server;
    private String previousBase;
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String body = null;
            if (path.equals("/sohu/video/info.json") && exchange.getRequestURI().getQuery().matches("(.*&)?vid=100(&.*)?")) {
                body = "{\"status\":200,\"data\":{\"vid\":100,\"aid\":1,\"video_name\":\"Episode 1\",\"fee\":0,"
                        + "\"download_url\":\"" + base + "/media/100.mp4\",\"url_nor\":\"" + base + "/media/100.m3u8\"}}";
            } else if (path.equals("/sohu/live/detail.json")) {
                body = "{\"status\":200,\"data\":{\"videoLive\":{\"tvId\":7,\"name\":\"News Channel\","
                        + "\"liveUrl\":\"" + base + "/live/7.m3u8\",\"lowerUrl\":\"" + base + "/live/7_low.m3u8\"}}}";
            } else if (path.startsWith("/sohu-log/") || path.startsWith("/track/impression")) {
                body = "ok";
            } else if (path.equals("/sohu/appkey/check.json")) {
                body = "{\"status\":200,\"data\":{\"valid\":1}}";
            } else if (path.equals("/media/clip.mp4")) {
                String range = exchange.getRequestHeaders().getFirst("Range");
                long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                exchange.getResponseHeaders().add("Content-Type", "video/mp4");
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (CLIP.length - 1) + "/" + CLIP.length);
                exchange.sendResponseHeaders(206, CLIP.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(CLIP, (int) from, (int) (CLIP.length - from));
                }
                return;
            }
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        previousBase = System.setProperty("video.server.base", "http://127.0.0.1:" + server.getAddress().getPort());
        // a connected Wi-Fi network, named as on a device
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000); // free storage
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        resetSingletons();
        SohuPlayerSDK.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        resetSingletons();
        if (previousBase == null) {
            System.clearProperty("video.server.base");
        } else {
            System.setProperty("video.server.base", previousBase);
        }
        server.stop(0);
    }

    /** The SDK keeps process-wide singletons that hold the application: each test starts from a new one. */
    private static void resetSingletons() throws Exception {
        reset(AppContext.class, "_instance");
        reset(PlayerManager.class, "instance");
        reset(SohuDownloadManager.class, "instance");
        reset(com.valsaro.base.download.DownloadHelper.class, "sInstance");
        reset(com.valsaro.base.download.TaskManager.class, "instance");
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(what + "; events: " + events, condition.getAsBoolean());
    }

    private ValsaRoPlayer newPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SohuScreenView view = new SohuScreenView(activity);
        activity.setContentView(view);
        ValsaRoPlayer player = new ValsaRoPlayer();
        player.setSohuScreenView(view);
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

    @Test
    public void sdkInitKeepsTheProcessAndFindsItsLogService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(AppContext.getInstance());
        assertNotNull(AppContext.getInstance().getPlayerClient());
        assertNotNull(app.getPackageManager().getServiceInfo(
                new ComponentName(app, "com.valsaro.base.logsystem.LogService"), 0));
    }

    @Test
    public void playsSourceTwoVideoWithPauseSeekDefinitionStop() throws Exception {
        ValsaRoPlayer player = newPlayer();
        player.setDataSource(new SohuPlayerItemBuilder("223", 1L, 100L, 1));
        player.play();
        waitFor("playing", () -> events.contains("play"));
        assertTrue(events.toString(), events.indexOf("preparing") < events.indexOf("prepared"));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/sohu/video/info.json") && r.contains("vid=100")));
        assertTrue(player.isPlaybackState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("progress", () -> events.contains("progress"));
        assertTrue(player.getCurrentPosition() > 0);
        assertEquals(60000, player.getDuration());

        player.pause();
        waitFor("paused", () -> events.contains("pause"));
        assertFalse(player.isPlaybackState());
        player.play();
        waitFor("resumed", () -> events.lastIndexOf("play") > events.indexOf("pause"));

        assertTrue(player.seekTo(30000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.getCurrentPosition() >= 30000);

        // without the native player the video offers its one download address: no other definition to change to
        assertEquals(Arrays.asList(ValsaRoPlayer.PE_DEFINITION_FLUENCY), player.getSupportDefinitions());
        player.changeDefinition(ValsaRoPlayer.PE_DEFINITION_HIGH);
        assertEquals(ValsaRoPlayer.PE_DEFINITION_FLUENCY, player.getCurrentDefinition());
        assertFalse(events.contains("definition"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        waitFor("complete", () -> events.contains("complete"));

        player.stop(false);
        waitFor("stopped", () -> events.contains("stop"));
        player.release();
    }

    @Test
    public void videoTheServerDoesNotKnowFailsToLoad() throws Exception {
        ValsaRoPlayer player = newPlayer();
        player.setDataSource(new SohuPlayerItemBuilder("223", 1L, 999L, 1));
        player.play();
        waitFor("load failure", () -> events.contains("loadfail:" + SohuPlayerLoadFailure.UNREACHED));
        assertFalse(events.contains("preparing"));
        player.release();
    }

    @Test
    public void playsLiveChannel() throws Exception {
        ValsaRoPlayer player = newPlayer();
        player.setDataSource(new SohuPlayerItemBuilder("223", 7, ""));
        player.play();
        waitFor("live playing", () -> events.contains("play"));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/sohu/live/detail.json") && r.contains("tvid=7")));
        List<Integer> definitions = player.getSupportDefinitions();
        assertTrue(definitions.toString(), definitions.contains(ValsaRoPlayer.PE_DEFINITION_HIGH)
                && definitions.contains(ValsaRoPlayer.PE_DEFINITION_FLUENCY));
        assertEquals("the preferred definition plays first", ValsaRoPlayer.PE_DEFINITION_FLUENCY, player.getCurrentDefinition());
        player.changeDefinition(ValsaRoPlayer.PE_DEFINITION_HIGH);
        waitFor("definition changed", () -> events.contains("definition"));
        assertEquals(ValsaRoPlayer.PE_DEFINITION_HIGH, player.getCurrentDefinition());
        waitFor("playing again", () -> events.lastIndexOf("play") > events.indexOf("definition"));
        player.stop(true);
        player.release();
    }

    @Test
    public void downloadsAVideoWithProgressAndListsItInTheDownloadScreen() throws Exception {
        String appKey = "test_asfdfljw;ekjr!wklvlk";
        SohuDownloadManager manager = SohuDownloadManager.getInstance(RuntimeEnvironment.getApplication(), appKey);
        List<Float> progress = new CopyOnWriteArrayList<Float>();
        manager.addDownloadListener(info -> progress.add(info.getmProgress()));
        List<DownloadInfo> added = new CopyOnWriteArrayList<DownloadInfo>();
        manager.addListChangedListener(new IListChangedListener() {
            @Override public void init(List<DownloadInfo> infos) { }
            @Override public void add(DownloadInfo info, int result) { added.add(info); }
            @Override public void remove(String key, List<Long> ids, int result) { }
        });
        manager.addDownloadTask(new DownloadInfo(appKey,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/media/clip.mp4"));
        waitFor("task added", () -> !added.isEmpty());
        manager.startAllDownloadTask();
        waitFor("downloaded", () -> manager.getAllCompletedTask() != null && !manager.getAllCompletedTask().isEmpty());
        DownloadInfo done = manager.getAllCompletedTask().get(0);
        assertEquals(CLIP.length, new java.io.File(done.getSaveDir(), done.getSaveFileName()).length());
        assertTrue(progress.toString(), progress.get(0) < 1 && progress.get(progress.size() - 1) == 1f);

        DownloadListActivity screen = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        screen.findViewById(com.oppo.video.R.id.expandableListView).performClick();
        assertEquals(1, ((android.widget.ListView) screen.findViewById(com.oppo.video.R.id.video_list_view)).getAdapter().getCount());
    }

    @Test
    public void playStatisticsAndAdTrackingReachTheServers() throws Exception {
        ValsaRoPlayer player = newPlayer();
        player.setSohuPlayerStatCallback(new SohuPlayerStatCallback() {
            @Override public void onVV(SohuPlayerItemBuilder b) { events.add("vv:" + b.getVid()); }
            @Override public void onRealVV(SohuPlayerItemBuilder b, int loading) { events.add("realvv"); }
            @Override public void onHeartBeat(SohuPlayerItemBuilder b, int played) { }
            @Override public void onEnd(SohuPlayerItemBuilder b, int played, boolean byUser) { events.add("end:" + byUser); }
        });
        player.setDataSource(new SohuPlayerItemBuilder("223", 1L, 100L, 1));
        player.play();
        waitFor("playing", () -> events.contains("play"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.stop(false);
        waitFor("statistics", () -> events.contains("vv:100") && events.contains("realvv") && events.contains("end:true"));
        for (String msg : new String[] {"playCount", "videoStart", "vclose"}) {
            waitFor("play log " + msg, () -> requests.stream().anyMatch(
                    r -> r.startsWith("/sohu-log/videoplay?") && r.contains("msg=" + msg) && r.contains("vid=100")));
        }
        player.release();

        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("mzSdkProfilePrefs", 0).edit()
                .putString("mzProfileURI", "http://127.0.0.1:" + server.getAddress().getPort() + "/track/profile.xml").commit();
        MZMonitor.getInstance().onEvent(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/track/impression?ad=1",
                "panel1", "user1");
        waitFor("ad tracking ping", () -> requests.stream().anyMatch(r -> r.startsWith("/track/impression?ad=1")
                && r.contains("mv=a2.4") && r.contains("x=panel1") && r.contains("y=user1")));
    }
}
