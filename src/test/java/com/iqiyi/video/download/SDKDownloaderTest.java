package com.iqiyi.video.download;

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
import android.os.Message;

import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgrListener;
import com.iqiyi.video.download.engine.taskmgr.serial.XRichSerialMgr;
import com.iqiyi.video.download.sdk.DownloadHandler;
import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.start.ServerTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.XTaskBean;

import server.StandInServer;

/**
 * The app's SDKDownloader adds an episode; the download service runs it, fetching the file
 * from the stand-in server into the download folder with progress messages until it is finished;
 * pause and resume; the lists come back after a restart, the episode still at its file; remove
 * deletes the file; a paid episode stays locked.
 */
@RunWith(ServerTestRunner.class)
public class SDKDownloaderTest {

    private final List<Integer> uiMessages = new ArrayList<>();

    /** Binds the download service as Android would: a new service instance each time. */
    private static void serviceUp(Application app) {
        Intent intent = new Intent(app, QiyiDownloadCenterService.class).putExtra("type", "video");
        QiyiDownloadCenterService service = Robolectric.buildService(QiyiDownloadCenterService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, QiyiDownloadCenterService.class), service.onBind(intent));
    }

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

    private static DownloadObject find(List<DownloadObject> list, String tvId) {
        for (DownloadObject o : list) {
            if (tvId.equals(o.getTVId())) {
                return o;
            }
        }
        return null;
    }

    /** A download whose start and pause finish when the test says, as the HCDN download's thread reports them. */
    private static class GradualDownload extends XGradualMgrTaskExecutor<DownloadBean> {
        GradualDownload(DownloadBean bean) { super(bean, XTaskBean.STATUS_TODO); }
        protected boolean onStart() { return true; }
        protected boolean onPause() { return true; }
        protected boolean onAbort() { return true; }
        protected boolean onEndSuccess() { return true; }
        protected boolean onEndError(String errorCode, boolean upToManager) { return true; }
        public long getCompleteSize() { return getBean().getCompleteSize(); }
    }

    private static GradualDownload gradualDownload(String id) {
        DownloadBean bean = new DownloadBean();
        bean.setId(id);
        return new GradualDownload(bean);
    }

    /** Writes down what the manager tells its listeners: the event's name, and the value it carries. */
    @SuppressWarnings("unchecked")
    private static XTaskMgrListener<DownloadBean> recorder(List<String> events) {
        return (XTaskMgrListener<DownloadBean>) Proxy.newProxyInstance(XTaskMgrListener.class.getClassLoader(),
                new Class<?>[] {XTaskMgrListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args != null && args.length == 2 ? " " + args[1] : ""));
                    return null;
                });
    }

    @Test
    public void progressReportedAsMinusOneIsTheDownloadsCompletedSize() {
        // the download centre's manager, as its downloads report progress: -1 for "what the bean has"
        XRichSerialMgr<DownloadBean> mgr = new XRichSerialMgr<>();
        List<String> events = new ArrayList<>();
        mgr.registerListener(recorder(events));
        GradualDownload task = gradualDownload("progress");
        mgr.addTask(task);
        task.startFinish();
        task.getBean().setCompleteSize(4096);
        task.notifyDoing(-1);
        assertEquals("onDoing 4096", events.get(events.size() - 1));
    }

    @Test
    public void downloadWhosePauseFinishesLaterIsReportedStoppedThenWaitsAsItWasPaused() {
        XRichSerialMgr<DownloadBean> mgr = new XRichSerialMgr<>();
        List<String> events = new ArrayList<>();
        mgr.registerListener(recorder(events));
        GradualDownload task = gradualDownload("gradual");
        mgr.addTask(task);
        task.startFinish();
        assertEquals(XTaskBean.STATUS_DOING, task.getStatus());

        // paused by the user: pausing until its thread has stopped, then paused and reported stopped
        mgr.pause("gradual");
        assertEquals(XTaskBean.STATUS_PAUSING, task.getStatus());
        assertFalse(mgr.start("gradual"));
        assertEquals(XTaskBean.STATUS_PAUSING, task.getStatus());
        task.pauseFinish();
        assertEquals(XTaskBean.STATUS_DEFAULT, task.getStatus());
        assertTrue(events.contains("onStop"));

        // paused as the network goes: not run again before its thread has stopped, then waits to run
        mgr.start("gradual");
        task.startFinish();
        mgr.pause();
        assertFalse(mgr.resume());
        task.pauseFinish();
        assertEquals(XTaskBean.STATUS_TODO, task.getStatus());
        assertTrue(mgr.resume());
        assertEquals(XTaskBean.STATUS_STARTING, task.getStatus());
    }

    @Test
    public void episodeIsDownloadedPausedResumedKeptAndRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QYVideoLib.s_globalContext = app;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        serviceUp(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKDownloader downloader = SDKDownloader.getInstance();
        downloader.init(activity);
        downloader.setDownloadUIHandler(new DownloadHandler() {
            public void singleRefresh(Message msg) { uiMessages.add(msg.what); }
            public void dataSetChange(Message msg) { uiMessages.add(msg.what); }
            public void storageRefresh(Message msg) { uiMessages.add(msg.what); }
            public void deleteComplete(Message msg) { uiMessages.add(msg.what); }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // the stand-in keeps its answers back until the task is paused: nothing in here waits for one
        synchronized (StandInServer.class) {
            // album 101's episode from source 1 (stand-in data): picture, title, album title
            downloader.addDownloadTask("10101", "10101001", "http://iface2.host.example/img/a101.png", "Dragon Gate", "Dragon Gate");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(waitFor(() -> find(downloader.getUnFinishedDownloadList(), "10101001") != null));
            // paused before the download way is known, it stays unfinished until resumed
            downloader.pauseDownloadTask();
            assertTrue(waitFor(() -> find(downloader.getUnFinishedDownloadList(), "10101001").status != DownloadStatus.DOWNLOADING));
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(downloader.getFinishedDownloadList().isEmpty());

        downloader.startDownloadTask(find(downloader.getUnFinishedDownloadList(), "10101001"));
        assertTrue(waitFor(() -> find(downloader.getFinishedDownloadList(), "10101001") != null));
        DownloadObject done = find(downloader.getFinishedDownloadList(), "10101001");
        File file = new File(done.downloadFileDir, done.fileName);
        assertEquals(8192, file.length()); // the stand-in's media for this episode, whole
        assertTrue(uiMessages.contains(SDKDownloader.MSG_DOWNLOAD_SINGLE_REFRESH));
        // the task's config file beside it, for recovering the downloads from storage
        assertTrue(waitFor(() -> new File(done.downloadFileDir, "10101_10101001.qiyicfg").exists()));

        // restart: the service and its center come up again and read the lists back from storage
        downloader.exit(false);
        serviceUp(app);
        downloader.init(activity);
        assertTrue(waitFor(() -> find(downloader.getFinishedDownloadList(), "10101001") != null));
        assertTrue(downloader.getUnFinishedDownloadList().isEmpty());
        DownloadObject kept = find(downloader.getFinishedDownloadList(), "10101001");
        assertEquals(file, new File(kept.downloadFileDir, kept.fileName)); // still the downloaded file

        downloader.removeDownloadTask(find(downloader.getFinishedDownloadList(), "10101001"));
        assertTrue(waitFor(() -> !file.exists()));
        assertTrue(waitFor(() -> downloader.getAllDownloadList().isEmpty()));
        assertFalse(file.exists());

        // a paid episode (album 501) stays locked for the unpaid user: the task fails with 0008
        downloader.addDownloadTask("10501", "10501001", "http://iface2.host.example/img/a501.png", "Paid", "Paid");
        assertTrue(waitFor(() -> {
            DownloadObject paid = find(downloader.getUnFinishedDownloadList(), "10501001");
            return paid != null && "0008".equals(paid.errorCode);
        }));
        assertTrue(downloader.getFinishedDownloadList().isEmpty());
    }
}
