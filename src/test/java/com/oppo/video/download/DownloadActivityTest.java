package com.oppo.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iqiyi.video.download.QiyiDownloadCenterService;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.download.model.DownloadActivity;
import com.oppo.video.download.model.DownloadAlbumActivity;
import com.oppo.video.download.model.OnlineDownloadListActivity;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;

import server.StandInServer;

/**
 * Offline list (My video > Download): queued and paused downloads are labelled as such; an album's
 * episodes are one row that opens the album screen with "download more"; deleting marked episodes
 * there leaves the others' files; a single episode is played offline and deleted in edit mode.
 */
@RunWith(ServerTestRunner.class)
public class DownloadActivityTest {

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static String status(ListView list, int row) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.download_status_text)).getText().toString();
    }

    private static int row(ListView list, String tvId) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            Object item = list.getAdapter().getItem(row);
            if (item instanceof DownloadObject && tvId.equals(((DownloadObject) item).getTVId())) {
                return row;
            }
        }
        return -1;
    }

    private static File file(DownloadObject o) {
        return new File(o.downloadFileDir, o.fileName);
    }

    @Test
    public void downloadsAreLabelledGroupedByAlbumPlayedOfflineAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File phone = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(phone, 1 << 20, 1 << 19, 1 << 19);
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("phone", phone, "Phone", android.os.Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        NetworkUtils.mNetworkState = ConnectivityManager.TYPE_WIFI;
        // the download service, bound as Android binds it; it holds its wake lock while downloads run
        Intent service = new Intent(app, QiyiDownloadCenterService.class).putExtra("type", "video");
        QiyiDownloadCenterService center = Robolectric.buildService(QiyiDownloadCenterService.class, service).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QiyiDownloadCenterService.class),
                center.onBind(service));
        PowerManager.WakeLock wakeLock = ReflectionHelpers.getField(center, "mWakeLock");
        // as VideoActivity does on the app's start; the offline list is open
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class));
        ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity a = screen.get();
        ListView list = a.findViewById(R.id.video_list);

        // a film cached from the player, then three episodes of album 201 chosen on its "download
        // more" screen: they download one after another, the last waits its turn; a tap pauses it.
        // The stand-in routes each request under its class's lock: held, it keeps back the film's
        // answers, so the film is still running while the episodes queue behind it.
        OnlineDownloadListActivity more = Robolectric.buildActivity(OnlineDownloadListActivity.class,
                new Intent().putExtra("aid", "201").putExtra("title", "Palace of Jade")).setup().get();
        GridView grid = more.findViewById(R.id.gv_download);
        assertTrue(waitFor(() -> grid.getTag(R.id.tag1) != null));
        synchronized (StandInServer.class) {
            SDKDownloader.getInstance().addDownloadTask("10101", "10101001", "http://iface2.host.example/img/a101.png",
                    "Dragon Gate", "Dragon Gate");
            for (int i = 0; i < 3; i++) {
                ((Adapter) grid.getTag(R.id.tag1)).getView(i, null, grid).findViewById(R.id.tv_episode_num).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(wakeLock.isHeld());
            int last = row(list, "10201003");
            assertEquals("Waiting", status(list, last));
            list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Paused", status(list, row(list, "10201003")));
        }
        // the others finish and the queue, with nothing left waiting its turn, ends (the service lets
        // its wake lock go); the paused one stays paused until a tap downloads it
        assertTrue(waitFor(() -> !wakeLock.isHeld() && list.getAdapter().getCount() == 5));
        assertEquals(3, SDKDownloader.getInstance().getFinishedDownloadList().size());
        assertEquals(1, SDKDownloader.getInstance().getUnFinishedDownloadList().size());
        assertEquals("Paused", status(list, 1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(waitFor(() -> SDKDownloader.getInstance().getUnFinishedDownloadList().isEmpty()
                && list.getAdapter().getCount() == 3));

        // the film is a row of its own, the three episodes one album row
        ListAdapter rows = list.getAdapter();
        int albumRow = ((DownloadObject) rows.getItem(1)).displayType == DisplayType.TV_TYPE ? 1 : 2;
        DownloadObject album = (DownloadObject) rows.getItem(albumRow);
        DownloadObject film = (DownloadObject) rows.getItem(3 - albumRow);
        assertEquals(DisplayType.TV_TYPE, album.displayType);
        assertEquals("Palace of Jade", album.subTitle);
        assertEquals("Dragon Gate", film.text);
        assertTrue(file(film).exists());

        // the album row opens the album's episodes, whose label row offers "download more"
        list.performItemClick(rows.getView(albumRow, null, list), albumRow, albumRow);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadAlbumActivity.class.getName(), open.getComponent().getClassName());
        screen.pause();
        ActivityController<DownloadAlbumActivity> albumController = Robolectric.buildActivity(DownloadAlbumActivity.class, open).setup();
        DownloadAlbumActivity albumScreen = albumController.get();
        ListView episodes = albumScreen.findViewById(R.id.video_list);
        assertEquals(4, episodes.getAdapter().getCount());
        episodes.performItemClick(episodes.getAdapter().getView(0, null, episodes), 0, 0);
        Intent downloadMore = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(OnlineDownloadListActivity.class.getName(), downloadMore.getComponent().getClassName());
        assertEquals("201", downloadMore.getStringExtra("aid"));

        // two episodes marked and deleted: their files go, the third's and the film's stay
        DownloadObject first = (DownloadObject) episodes.getAdapter().getItem(1);
        DownloadObject second = (DownloadObject) episodes.getAdapter().getItem(2);
        DownloadObject third = (DownloadObject) episodes.getAdapter().getItem(3);
        episodes.getOnItemLongClickListener().onItemLongClick(episodes, episodes.getAdapter().getView(1, null, episodes), 1, 1);
        episodes.performItemClick(episodes.getAdapter().getView(2, null, episodes), 2, 2);
        albumScreen.findViewById(R.id.option_menu_delete).performClick();
        assertTrue(waitFor(() -> SDKDownloader.getInstance().getAllDownloadList().size() == 2
                && !file(first).exists() && !file(second).exists()));
        assertTrue(file(third).exists());
        assertTrue(file(film).exists());

        // back on the list (the album screen closes after the list is resumed): a tap plays the film
        // offline; long press marks it, delete removes it and the list hears the deletion end
        albumController.pause();
        screen.resume();
        albumController.stop().destroy();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        rows = list.getAdapter();
        int filmRow = film.equals(rows.getItem(1)) ? 1 : 2;
        list.performItemClick(rows.getView(filmRow, null, list), filmRow, filmRow);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlinePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10101001", play.getStringExtra("tvId"));
        assertTrue(play.getBooleanExtra("isFromDownloadActivity", false));
        list.getOnItemLongClickListener().onItemLongClick(list, rows.getView(filmRow, null, list), filmRow, filmRow);
        View delete = a.findViewById(R.id.option_menu_delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertTrue(waitFor(() -> SDKDownloader.getInstance().getAllDownloadList().size() == 1 && !file(film).exists()));
        assertTrue(waitFor(() -> a.findViewById(R.id.loading_progress).getVisibility() == View.GONE));
        assertTrue(file(third).exists());
        assertEquals(View.GONE, a.findViewById(R.id.empty_result_view).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.space_textview)).getText().toString().length() > 0);
    }

    @Test
    public void downloadsQueuedAMonthApartKeepTheirQueueOrder() throws Exception {
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class));
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).create().get();
        DownloadObject first = new DownloadObject("201", "10201001", "");
        first.timestamp = 1400000000000L;
        DownloadObject later = new DownloadObject("201", "10201002", "");
        later.timestamp = first.timestamp + 30L * 24 * 60 * 60 * 1000;
        List<DownloadObject> queue = a.preDeallistData(new ArrayList<DownloadObject>(Arrays.asList(later, first)), false);
        assertEquals("10201001", queue.get(0).getTVId());
        assertEquals("10201002", queue.get(1).getTVId());
    }
}
