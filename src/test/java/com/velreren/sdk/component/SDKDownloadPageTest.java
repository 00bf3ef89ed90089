package com.velreren.sdk.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.video.start.ServerTestRunner;
import com.velreren.sdk.control.SDKController;

import hessian._T;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.teldetix.video.facede.QYAppFacede;
import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.model.HolderView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetAlbum;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;

/**
 * The legacy SDK's download page opens where SDKController starts it, with its two lists; a finished
 * download plays from its file.
 */
@RunWith(ServerTestRunner.class)
public class SDKDownloadPageTest {

    @Test
    public void downloadPageOpensFromSdkController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the host app's start of the SDKs (SDKUtils.initSDKApplication)
        QYAppFacede.getInstance().initApp(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        SDKController.getInstance().callDownloadPage(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SDKDownloadActivity.class.getName(), started.getComponent().getClassName());

        SDKDownloadActivity page = Robolectric.buildActivity(SDKDownloadActivity.class, started).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View finished = page.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
        View unfinished = page.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadUnFinishList"));
        assertNotNull(finished);
        assertNotNull(unfinished);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFinishedDownloadPlaysItsFileWithAndWithoutNetwork() throws Exception {
        // on Wi-Fi, with a mounted card that has room; the media player notes what it is given to play
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        List<String> played = playedSources();
        SDKPlayerActivityTest pages = new SDKPlayerActivityTest();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the playing episode downloaded from its page's Download chooser; then the page is left
        ActivityController<SDKPlayerActivity> page = withItsChooser(host, pages, "10402005");
        GridView episodes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        episodes.getChildAt(4).performClick();
        pages.idleUntil(() -> SDKController.getInstance().getDownloadedCount(app) == 1);
        assertTrue(played.toString(), played.get(0).contains("/media/10402005.mp4"));
        page.pause().stop().destroy();
        // the host downloads an episode of an album not played here
        SDKController.getInstance().download("10203", "10203002", null, host);
        pages.idleUntil(() -> SDKController.getInstance().getDownloadedCount(app) == 2);

        // a tap on each in the download page's finished list plays its file, with network and without
        for (boolean online : new boolean[] {true, false}) {
            if (!online)
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            SDKController.getInstance().callDownloadPage(host);
            SDKDownloadActivity downloads = Robolectric.buildActivity(SDKDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView finished = downloads.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
            pages.idleUntil(() -> finished.getChildCount() == 2);
            DownloadObject d = null;
            for (int i = 0; i < 2; i++) {
                d = (DownloadObject) finished.getAdapter().getItem(i);
                played.clear();
                finished.performItemClick(finished.getChildAt(i), i, 0);
                page = SDKPlayerActivityTest.open(shadowOf(downloads).getNextStartedActivity());
                pages.idleUntil(() -> VideoPlayer.getInstance().isPlaying());
                assertEquals(Arrays.asList(d.downloadFileDir + d.fileName), played);
                page.pause().stop().destroy();
            }
            // a page opened on a downloaded episode plays its file, shows its tabs and turns to landscape
            played.clear();
            SDKController.getInstance().callPlayerPage(host, d.albumId, d.tvId, 1);
            page = SDKPlayerActivityTest.open(shadowOf(host).getNextStartedActivity());
            pages.idleUntil(() -> VideoPlayer.getInstance().isPlaying());
            assertEquals(Arrays.asList(d.downloadFileDir + d.fileName), played);
            assertTrue(((ViewPager) page.get().findViewById(ResourcesTool.getResourceIdForID("relectionpager"))).getAdapter().getCount() > 0);
            VideoPlayer.getInstance().setScreen(1);
            boolean[] answered = {false}; // the landscape panel's database answers come in before the page is left
            ControllerManager.getRequestController().addDBTask(new DBTaskGetAlbum(d.albumId, null, false, (code, data) -> answered[0] = true));
            pages.idleUntil(() -> answered[0]);
            page.pause().stop().destroy();
        }
        // Edit, mark the first row, Delete: its file goes, the other download's file stays
        SDKController.getInstance().callDownloadPage(host);
        SDKDownloadActivity downloads = Robolectric.buildActivity(SDKDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView finished = downloads.findViewById(ResourcesTool.getResourceIdForID("phoneDownloadFinishList"));
        pages.idleUntil(() -> finished.getChildCount() == 2);
        File[] files = new File[2];
        for (int i = 0; i < 2; i++) {
            DownloadObject o = (DownloadObject) finished.getAdapter().getItem(i);
            assertTrue((files[i] = new File(o.downloadFileDir + o.fileName)).exists());
        }
        downloads.findViewById(ResourcesTool.getResourceIdForID("selectDelete")).performClick();
        ShadowLooper.idleMainLooper();
        finished.getChildAt(0).findViewById(ResourcesTool.getResourceIdForID("phoneDownloadChk")).performClick();
        downloads.findViewById(ResourcesTool.getResourceIdForID("phoneRemoveMenu")).performClick();
        pages.idleUntil(() -> !files[0].exists());
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
    }

    @Test
    public void downloadedEpisodesAreChosenInTheEpisodesTabAndFollowEachOtherOffline() throws Exception {
        Application app = SDKPlayerActivityTest.onWifiWithACardThatHasRoom();
        List<String> played = playedSources();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        SDKPlayerActivityTest pages = new SDKPlayerActivityTest();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // episodes 5 and 6 downloaded (if not yet) from the chooser of the page on 4; then the network goes
        ActivityController<SDKPlayerActivity> page = withItsChooser(host, pages, "10402004");
        GridView episodes = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        for (int position : new int[] {4, 5}) {
            ShadowToast.reset();
            episodes.getChildAt(position).performClick();
            pages.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            Thread.sleep(1000); // the chooser takes one tap a second
        }
        pages.idleUntil(() -> DataBaseFactory.mDownloadOp.getFinishDownloadObjectByTvId("10402005") != null
                && DataBaseFactory.mDownloadOp.getFinishDownloadObjectByTvId("10402006") != null);
        page.pause().stop().destroy();

        // a page opened on 5, with network and without, plays its file; then 6's: online on a tap on 6 in its Episodes tab,
        // offline at 5's end (the media player's completion)
        String[] files = new String[2];
        for (boolean online : new boolean[] {true, false}) {
            if (!online)
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            SDKController.getInstance().callPlayerPage(host, "10402", "10402005", 1);
            page = SDKPlayerActivityTest.open(shadowOf(host).getNextStartedActivity());
            for (int i = 0; i < 2; i++) {
                String tvId = "1040200" + (5 + i);
                pages.idleUntil(() -> VideoPlayer.getInstance().isPlaying() && tvId.equals(playing().tvId));
                assertEquals(tvId, playing().tvId);
                files[i] = playing().downloadFileDir + playing().fileName;
                assertEquals(files[i], played.get(played.size() - 1));
                if (i == 0 && online)
                    tapInEpisodesTab(page.get(), "10402006");
                else if (i == 0)
                    players.get(players.size() - 1).invokeCompletionListener();
            }
            if (online)
                page.pause().stop().destroy();
        }
        // offline on 6, a tap on 5 in the Episodes tab plays 5's file
        played.clear();
        tapInEpisodesTab(page.get(), "10402005");
        pages.idleUntil(() -> VideoPlayer.getInstance().isPlaying() && !played.isEmpty());
        assertEquals(Arrays.asList(files[0]), played);
        page.get().findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick(); // its Download chooser opens (it reads the album's "block")
        // in landscape Next and Previous play the neighbour's file
        VideoPlayer.getInstance().setScreen(1);
        for (int i = 0; i < 2; i++) {
            View button = page.get().findViewById(ResourcesTool.getResourceIdForID(i == 0 ? "btnNext" : "btnPrevious"));
            ShadowLooper.idleMainLooper();
            assertTrue(button.isClickable());
            played.clear();
            button.performClick();
            pages.idleUntil(() -> VideoPlayer.getInstance().isPlaying() && !played.isEmpty());
            assertEquals(Arrays.asList(files[1 - i]), played);
        }
        page.pause().stop().destroy();
    }

    /** The page on a download of album 10402 shows the tabs Episodes, Comments, Recommended, in Episodes the album's stored episodes; taps tvId there. */
    private static void tapInEpisodesTab(SDKPlayerActivity page, String tvId) {
        ShadowLooper.idleMainLooper();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(ResourcesTool.getResourceIdForID("relectionindicator"))).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Episodes", "Comments", "Recommended"), titles);
        GridView episodes = page.findViewById(ResourcesTool.getResourceIdForID("relectionpager")).findViewById(ResourcesTool.getResourceIdForID("pagegridview"));
        List<String> listed = new ArrayList<>(), stored = new ArrayList<>();
        View tap = null;
        for (int i = 0; i < episodes.getChildCount(); i++) {
            listed.add(((HolderView) episodes.getChildAt(i).getTag()).tvid);
            if (tvId.equals(listed.get(i)))
                tap = episodes.getChildAt(i);
        }
        for (_T t : DataBaseFactory.mTvOp.getTvByAlbumId("10402"))
            stored.add(t._id);
        assertEquals(stored, listed);
        tap.performClick();
    }

    /** The media player's data sources, in the order it is given them. */
    private static List<String> playedSources() {
        List<String> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ReflectionHelpers.getField(ds, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(2700000, 10);
        });
        return played;
    }

    /** The page on an episode of album 10402, playing, with its Download chooser open. */
    private static ActivityController<SDKPlayerActivity> withItsChooser(Activity host, SDKPlayerActivityTest pages, String tvId) throws Exception {
        SDKController.getInstance().callPlayerPage(host, "10402", tvId, 1);
        ActivityController<SDKPlayerActivity> page = SDKPlayerActivityTest.open(shadowOf(host).getNextStartedActivity());
        pages.idleUntil(() -> VideoPlayer.getInstance().eObj.getOtherList() != null && VideoPlayer.getInstance().isPlaying());
        page.get().findViewById(ResourcesTool.getResourceIdForID("downloadImg")).performClick();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static DownloadObject playing() {
        DownloadObject d = VideoPlayer.getInstance().eObj.getD();
        return d != null ? d : new DownloadObject();
    }
}
