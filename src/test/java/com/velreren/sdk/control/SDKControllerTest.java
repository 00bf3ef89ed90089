/*
 * Drives the SDK controller's download, downloaded-count, favorites and play-record calls, and the
 * download controller and file downloader beneath it, under Robolectric with the test server
 * runner. Each test gets an app on Wi-Fi with a mounted card that has room, starts the app facade,
 * and then pumps the main looper with idleUntil until a count or an answer shows up. Network state
 * is swapped through the shadow ConnectivityManager to cover mobile data and a lost connection.
 * sleepsIn reads every thread's stack so the network can come back at an exact point: while a
 * retry is waiting.
 */
package com.velreren.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.component.SDKPlayerActivityTest;

import hessian._A;
import hessian._T;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.facede.QYAppFacede;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;
import org.velreren.android.video.controllerlayer.offlinedownload.DownloadTask;
import org.velreren.android.video.controllerlayer.offlinedownloadjar.FileDownload;

/** The SDK's public calls as the first ones of a process, before any page of the SDK has opened. */
@RunWith(ServerTestRunner.class)
public class SDKControllerTest {

    /**
     * Polls up to 400 rounds. Each round moves the main looper's clock 50 ms and sleeps 20 ms of
     * real time so background threads can progress. That is at most 20 s of looper time and about
     * 8 s of wall time. It never fails by itself, so callers assert after it returns.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no idling.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Starts from a process-like blank state, then checks that a download, a second rejected
     * download, and the favorites and play-record lookups all answer without any SDK page having
     * opened.
     */
    @Test
    public void downloadFavorsAndPlayRecordsAsTheFirstCalls() throws Exception {
        // as in a new process: the SDK not started, its database not opened
        for (String name : new String[] {"sDownloadController", "sRequestController", "sPlayerController"})
            ReflectionHelpers.setStaticField(ControllerManager.class, name, null);
        // Clearing the controller singleton, together with the ControllerManager controllers above
        // and the database clear below, makes the following getInstance calls build everything
        // anew.
        ReflectionHelpers.setStaticField(SDKController.class, "sdkController", null);
        DataBaseFactory.getInstance().clear();
        // on Wi-Fi, with a mounted card that has room; the host app's start of the SDKs (SDKUtils.initSDKApplication)
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        // The facade is started before any SDK call, as the host app's start does.
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the handler hears the name of the answer's text
        List<Object> answers = new ArrayList<>();
        // A message whose obj is an array contributes its first element, any other message its
        // obj. Because add returns true, the callback marks every message as handled.
        Handler handler = new Handler(Looper.getMainLooper(), m -> answers.add(m.obj instanceof Object[] ? ((Object[]) m.obj)[0] : m.obj));
        // The first download should answer the add-success name and leave exactly one finished
        // download; the wait is on the count, not on the answer.
        SDKController.getInstance().download("10402", "10402005", handler, activity);
        idleUntil(() -> SDKController.getInstance().getDownloadedCount(activity) == 1);
        assertEquals("phone_download_addtask_sucess", answers.get(0));
        assertEquals(1, SDKController.getInstance().getDownloadedCount(activity));
        // A second episode id of the same album is expected to answer the data-error name. The
        // wait is for a second answer rather than a count.
        SDKController.getInstance().download("10402", "10402099", handler, activity);
        idleUntil(() -> answers.size() == 2);
        assertEquals("phone_download_error_data", answers.get(1));

        List<Object> lists = new ArrayList<>();
        // Each callback adds only its data. The assertion checks that two arrived and that the
        // second entry is a List, and it prints what was collected when it fails.
        SDKController.getInstance().getFavors((code, data) -> lists.add(data));
        SDKController.getInstance().getPlayRecord((code, data) -> lists.add(data));
        idleUntil(() -> lists.size() == 2);
        assertTrue(lists.toString(), lists.size() == 2 && lists.get(1) instanceof List);
    }

    /**
     * A plain file sits where the offline folder for that entry is looked for; counting must
     * neither fail nor change.
     */
    @Test
    public void theFinishedCountGoesOnWhenTheOfflineFolderCannotBeListed() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        // Taken before the file exists, this count is the baseline that must not move.
        int finished = SDKController.getInstance().getDownloadedCount(app);
        File folder = new File(Environment.getExternalStorageDirectory() + "/QiYiVideo_Local/QiYiVideo_91");
        folder.getParentFile().mkdirs();
        // createNewFile returns true only if nothing existed at that path, so a leftover file or
        // folder fails the test here.
        assertTrue(folder.createNewFile()); // there, but no folder to list
        assertEquals(finished, SDKController.getInstance().getDownloadedCount(app));
    }

    /** Whether a thread waits (sleeps) inside the given method of the app. */
    static boolean sleepsIn(Class<?> type, String method) {
        // Matches by class and method name only, so any overload counts. Thread.sleep and timed
        // waits both put a thread in TIMED_WAITING.
        return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey().getState() == Thread.State.TIMED_WAITING
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().equals(type.getName()) && f.getMethodName().equals(method)));
    }

    @Test
    public void aDownloadWhoseAddressIsOnAHostWithAHyphenFinishes() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Baseline count, so the test holds however many finished downloads earlier tests left
        // behind.
        int finished = SDKController.getInstance().getDownloadedCount(activity);

        // the episode's address lookup is on a host whose name has a hyphen, so is the address it answers
        addOceanFriendsDownload(activity, 7);
        // Finishing means the finished count rises by exactly one.
        idleUntil(() -> SDKController.getInstance().getDownloadedCount(activity) == finished + 1);
        assertEquals(finished + 1, SDKController.getInstance().getDownloadedCount(activity));
    }

    @Test
    public void aDownloadAddedOnMobileDataWaitsInsteadOfSayingItRuns() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected, available mobile network of subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // on mobile data nothing is fetched, so the download neither runs nor holds the running place
        String url = addOceanFriendsDownload(activity, 6);
        // The running list is keyed by the URL that the helper passed to addDownloadTask and
        // returned.
        DownloadTask task = ControllerManager.getDownloadController().getRunningList().get(url);
        // Both states are read right after adding, with no idling, so they show the task as it is
        // queued.
        assertEquals(DownloadTask.DOWNLOAD_THREAD_STATUS.STATUS_PENDING, task.getStatus());
        assertEquals(DownloadStatus.WAITING, task.getDownloadObject().status);
    }

    @Test
    public void thePlayersDownloadOfTheEpisodeOfAChannel6AlbumWithNoStoredEpisodesIsAdded() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        QYAppFacede.getInstance().initApp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int finished = SDKController.getInstance().getDownloadedCount(activity);

        // the album playing, of channel 6 (the stand-in has none: Ocean Friends given as one), its episode map as
        // the database gives it for an album none of whose episodes is stored under it
        _A album = new _A();
        // The album is channel 6 with an episode map of count 0 and an empty "other" list, the
        // shape for an album that has no stored episodes under it.
        album._id = "10402";
        album._t = "Ocean Friends";
        album._img = "http://pdata.video-cdn.example/img/a402.png";
        album._cid = 6;
        album.tv = new HashMap<>();
        album.tv.put("count", 0);
        album.tv.put("other", new ArrayList<String>());
        _T tv = new _T();
        tv._id = "10402009";
        tv._od = 9;
        tv.url = "http://pdata.video-cdn.example/api/mp4addr/10402009_1";
        PlayExtraObject playing = new PlayExtraObject();
        playing.setA(album);
        playing.setT(tv);

        // its Download, as the page's chooser sends it for the episode playing
        List<Object> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> answers.add(m.obj instanceof Object[] ? ((Object[]) m.obj)[0] : m.obj));
        // Sent with the same argument order as the page's chooser: the playing object, the answer
        // handler, the episode, the activity and the album id.
        ControllerManager.getPlayerController().doEvent(PlayerLogicControlEventId.EVENT_DOWNLOAD_ADD, playing, handler, tv, activity, album._id);
        idleUntil(() -> SDKController.getInstance().getDownloadedCount(activity) == finished + 1);
        // Exactly one answer, the add-success name; any extra or error message fails the
        // comparison.
        assertEquals(Collections.singletonList("phone_download_addtask_sucess"), answers);
        assertEquals(finished + 1, SDKController.getInstance().getDownloadedCount(activity));
    }

    /** Adds the SDK download of episode {@code order} of the album 10402, as the player's download does. */
    static String addOceanFriendsDownload(Activity activity, int order) {
        // Channel 4, unlike the channel-6 test.
        _A album = new _A();
        album._id = "10402";
        album._t = "Ocean Friends";
        album._img = "http://pdata.video-cdn.example/img/a402.png";
        album._cid = 4;
        _T tv = new _T();
        // The order is appended to "1040200", so order 7 gives id 10402007 and URL ending
        // "10402007_1". Only single-digit orders keep ids of this eight-digit form.
        tv._id = "1040200" + order;
        tv._od = order;
        String url = "http://pdata.video-cdn.example/api/mp4addr/" + tv._id + "_1";
        ControllerManager.getDownloadController().addDownloadTask(null, album, tv, url, activity);
        return url;
    }

    @Test
    public void aDownloadWhoseFirstSizeRequestFindsNoNetworkGoesOnWhenItsRetryFindsIt() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        QYAppFacede.getInstance().initApp(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi info is kept so it can be restored after the first try fails.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // A null active network is how no connection is modelled here.
        shadowOf(cm).setActiveNetworkInfo(null);
        File dir = new File(Environment.getExternalStorageDirectory(), "retried");
        dir.mkdirs();
        List<Integer> states = Collections.synchronizedList(new ArrayList<>());
        FileDownload download = new FileDownload(app, System.getProperty("video.server.base") + "/media/10402005.mp4",
                dir.getPath(), "10402005.mp4", 2, null);
        // The list is synchronized because the listener runs on the downloader's threads while the
        // test thread reads it.
        download.setDownloadListenter((state, d) -> states.add(state));
        download.download_Start();
        // Wi-Fi comes back once the first try has ended: while its retry waits its 3 s
        for (int i = 0; i < 1500 && !sleepsIn(FileDownload.class, "retry"); i++)
            Thread.sleep(20);
        // Wi-Fi is restored only once a thread is seen sleeping in FileDownload.retry. If that
        // never happens within 30 s, it is restored anyway and the assertions decide.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Waits up to 200 × 100 ms, 20 s, for the finish state.
        for (int i = 0; i < 200 && !states.contains(FileDownload.STATE_DOWNLOAD_FINISH); i++)
            Thread.sleep(100);
        assertTrue(states.toString(), states.contains(FileDownload.STATE_DOWNLOAD_FINISH));
        // The downloaded byte count must equal the reported file size, so the retry continues to a
        // complete file.
        assertEquals(download.getFile_Size(), download.getDownload_Size());
    }
}
