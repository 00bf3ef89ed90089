package com.oppo.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iqiyi.video.download.QiyiDownloadCenterService;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.download.model.DownloadActivity;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.start.ServerTestRunner;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.SDKUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.corejar.model.DownloadObject;

/** Offline list (My video > Download): a cached episode is listed, played offline and deleted in edit mode. */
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

    @Test
    public void cachedEpisodeIsListedPlayedOfflineAndDeleted() throws Exception {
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
        // the download service, bound as Android binds it
        Intent service = new Intent(app, QiyiDownloadCenterService.class).putExtra("type", "video");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, QiyiDownloadCenterService.class),
                Robolectric.buildService(QiyiDownloadCenterService.class, service).create().get().onBind(service));
        // as VideoActivity does on the app's start; then an episode cached from the player
        SDKUtils.initSDKApplication(Robolectric.setupActivity(Activity.class));
        SDKDownloader.getInstance().addDownloadTask("10101", "10101001", "http://iface2.host.example/img/a101.png",
                "Dragon Gate", "Dragon Gate");

        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = a.findViewById(R.id.video_list);
        // the downloaded label and the finished episode
        assertTrue(waitFor(() -> !SDKDownloader.getInstance().getFinishedDownloadList().isEmpty()
                && list.getAdapter().getCount() == 2));
        ListAdapter rows = list.getAdapter();
        DownloadObject done = (DownloadObject) rows.getItem(1);
        File file = new File(done.downloadFileDir, done.fileName);
        assertTrue(file.exists());
        assertEquals(View.GONE, a.findViewById(R.id.empty_result_view).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.space_textview)).getText().toString().length() > 0);

        // a tap plays it offline
        list.performItemClick(rows.getView(1, null, list), 1, 1);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlinePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("10101001", play.getStringExtra("tvId"));
        assertTrue(play.getBooleanExtra("isFromDownloadActivity", false));

        // long press marks it; delete removes the task and its file
        list.getOnItemLongClickListener().onItemLongClick(list, rows.getView(1, null, list), 1, 1);
        View delete = a.findViewById(R.id.option_menu_delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        assertTrue(waitFor(() -> SDKDownloader.getInstance().getAllDownloadList().isEmpty() && !file.exists()));
        assertFalse(file.exists());
        assertTrue(waitFor(() -> a.findViewById(R.id.empty_result_view).getVisibility() == View.VISIBLE));
    }
}
