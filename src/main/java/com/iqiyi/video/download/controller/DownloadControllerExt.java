package com.iqiyi.video.download.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.QiyiDownloadCenterService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.velreren.android.corejar.imagecache.BitmapUtils;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.video.controllerlayer.RequestController;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

/**
 * The app side of the download service: binds QiyiDownloadCenterService (type "video"), keeps a
 * copy of the download list that the service's events refresh (DownloadControllerListener), and
 * turns the UI's requests into calls on the service's downloader.
 */
public class DownloadControllerExt {
    private static final String TAG = "DownloadControllerExt";

    /** Told on the UI thread which objects addDownloadTaskAsyc added. */
    public interface addDownloadTaskAsycCallback {
        void callback(List<DownloadObject> added);
    }

    private static DownloadControllerExt sInstance;

    Context mContext;
    IQiyiDownloader<DownloadObject> mDownloader;
    ServiceConnection mConnection;
    DownloadControllerListener mDownloaderListener;
    List<DownloadObject> mDownloadList = new ArrayList<DownloadObject>();
    final Handler mDownloadLogicHandler;
    Handler mDownloadUIRefreshHandler;
    Handler mMainUIRefreshHandler;
    RequestController mRequestController;
    boolean isFromSDK;
    boolean hasCountDownload;
    boolean isLoadingPpsOldData;

    private DownloadControllerExt() {
        // built on the main thread (getInstance is first called by a screen), where the service's events arrive
        mDownloadLogicHandler = new DownloadMessageHandler(this);
    }

    public static synchronized DownloadControllerExt getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadControllerExt();
        }
        return sInstance;
    }

    public void setFromSDK(boolean fromSDK) {
        isFromSDK = fromSDK;
    }

    public void setDownloadUIRefreshHandler(Handler handler) {
        mDownloadUIRefreshHandler = handler;
    }

    public void setMainUIRefreshHandler(Handler handler) {
        mMainUIRefreshHandler = handler;
    }

    /** Starts and binds the download service; its downloader arrives in DownloaderServiceConnection. */
    public void bindRemoteDownloadService(Context context, boolean reload) {
        mContext = context.getApplicationContext();
        if (mConnection != null) {
            if (reload && mDownloader != null) {
                mDownloader.load(true);
            }
            return;
        }
        Intent intent = new Intent(mContext, QiyiDownloadCenterService.class);
        intent.putExtra("type", "video");
        mContext.startService(intent);
        mConnection = new DownloaderServiceConnection(this, context);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds the service; stopDownloads also stops every task and the service. */
    public void unRegisterRemoteDownloadService(Context context, boolean stopDownloads) {
        if (mDownloader != null) {
            if (mDownloaderListener != null) {
                mDownloader.unregisterListener(mDownloaderListener);
            }
            if (stopDownloads) {
                mDownloader.stopAllDownload();
            }
        }
        if (mConnection != null && mContext != null) {
            mContext.unbindService(mConnection);
            if (stopDownloads) {
                mContext.stopService(new Intent(mContext, QiyiDownloadCenterService.class));
            }
        }
        mConnection = null;
        mDownloader = null;
        mDownloaderListener = null;
        hasCountDownload = false;
    }

    private List<DownloadObject> currentList() {
        List<DownloadObject> list = mDownloader != null ? mDownloader.getAllDownloadTask() : mDownloadList;
        List<DownloadObject> copy = new ArrayList<DownloadObject>(list);
        Collections.sort(copy);
        return copy;
    }

    public List<DownloadObject> getAllDownloadList() {
        return currentList();
    }

    public List<DownloadObject> getFinishedDownloadList() {
        List<DownloadObject> finished = new ArrayList<DownloadObject>();
        for (DownloadObject object : currentList()) {
            if (object.status == DownloadStatus.FINISHED) {
                finished.add(object);
            }
        }
        return finished;
    }

    public List<DownloadObject> getUnFinishedDownloadList() {
        List<DownloadObject> unfinished = new ArrayList<DownloadObject>();
        for (DownloadObject object : currentList()) {
            if (object.status != DownloadStatus.FINISHED) {
                unfinished.add(object);
            }
        }
        return unfinished;
    }

    /** How many downloads are not finished yet (the count the main screen shows). */
    int calculateDownloadCount(List<DownloadObject> list) {
        int count = 0;
        if (list != null) {
            for (DownloadObject object : list) {
                if (object.status != DownloadStatus.FINISHED) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Adds one episode to the download list; the service starts it when its turn comes. The
     * handler, when given, gets message 2 with the object once it is handed to the service.
     */
    public DownloadObject addDownloadTask(Handler handler, String albumId, String tvId, String pathName,
            String tvName, String downloadUrl, int resType, int ispVersion, String certification, Context context,
            int episode, int cid, int fileSize, String imgUrl, String clm, int pc, String prdId) {
        DownloadObject object = new DownloadObject(albumId, tvId, "");
        object.text = tvName;
        // the files go to a folder of their own (a delete removes the task's folder) in the download
        // folder of the storage that QYVideoLib.isLocalOfflineDownloadDir names
        object.fileName = albumId + "_" + tvId + ".mp4";
        object.downloadFileDir = BitmapUtils.getDownloadDir(context != null ? context : mContext, object.getId());
        // the app hands the album title here; the offline list groups an album's episodes by it
        object.subTitle = downloadUrl;
        object.downloadRequestUrl = "";
        object.fDownloadRequestUrl = "";
        object.fileSize = fileSize;
        object.res_type = resType;
        object.episode = episode;
        object.cid = cid;
        // the app hands the episode's picture as pathName
        object.imgUrl = imgUrl == null || imgUrl.length() == 0 ? pathName : imgUrl;
        object.clm = clm;
        object._pc = pc;
        object.downloadWay = 1;
        object.setStatus(0);
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        list.add(object);
        mDownloadLogicHandler.obtainMessage(2, list).sendToTarget();
        if (handler != null) {
            handler.obtainMessage(2, object).sendToTarget();
        }
        AppLog.log(TAG, "addDownloadTask " + object.getId());
        return object;
    }

    /**
     * Adds a .qsv file that is on the storage already as a finished download (way 16, the big
     * core's file). The handler, when given, gets message 2 with the object.
     */
    public DownloadObject addQSVDownloadTask(Handler handler, String albumId, String tvId, String fileDir,
            String fileName, String subjectIds, String tvName, String imgUrl, int fileSize, int episode,
            String quality, String tvIds) {
        DownloadObject object = new DownloadObject(albumId, tvId, "");
        object.text = tvName;
        object.downloadFileDir = fileDir;
        object.fileName = fileName + ".qsv";
        object.fileSize = fileSize;
        object.imgUrl = imgUrl;
        object.episode = episode;
        object.downloadWay = 16;
        object.isDownloadPlay = true;
        object.setStatus(2);
        object.setCompleteSize(fileSize);
        List<DownloadObject> list = new ArrayList<DownloadObject>();
        list.add(object);
        mDownloadLogicHandler.obtainMessage(2, list).sendToTarget();
        if (handler != null) {
            handler.obtainMessage(2, object).sendToTarget();
        }
        return object;
    }

    /** Changes one field of a download (key 3: its image url) in the service. */
    public void updateDownloadObject(String id, int key, String value) {
        if (mDownloader != null) {
            List<String> ids = new ArrayList<String>();
            ids.add(id);
            mDownloader.updateDownloadTasks(ids, key, value);
        }
    }

    /** Hands the objects to the service; returns those handed on. */
    List<DownloadObject> addDownloadTaskFor_B(Activity activity, List<DownloadObject> taskList, int flag) {
        List<DownloadObject> added = new ArrayList<DownloadObject>();
        IQiyiDownloader<DownloadObject> downloader = mDownloader;
        if (taskList != null && downloader != null) {
            for (DownloadObject object : taskList) {
                if (object != null) {
                    added.add(object);
                }
            }
            downloader.addDownloadTasks(added);
        }
        return added;
    }

    /** addDownloadTaskFor_B on a worker thread; the callback runs on the UI thread. */
    public void addDownloadTaskAsyc(Activity activity, List<DownloadObject> taskList, int flag,
            addDownloadTaskAsycCallback callback) {
        new Thread(new AddDownloadTaskRunnable(this, activity, taskList, flag, callback)).start();
    }

    public void removeDownloadTask(List<DownloadObject> objects) {
        IQiyiDownloader<DownloadObject> downloader = mDownloader;
        if (downloader == null || objects == null) {
            return;
        }
        List<String> ids = new ArrayList<String>();
        for (DownloadObject object : objects) {
            ids.add(object.getId());
        }
        downloader.deleteDownloadTasks(ids);
    }

    /** removeDownloadTask on a worker thread. */
    public void removeDownloadTaskAsync(List<DownloadObject> objects) {
        new Thread(new RemoveDownloadTaskRunnable(this, objects)).start();
    }

    /** Removes every download. */
    public void removeDownloadTask() {
        if (mDownloader != null) {
            mDownloader.clearAllDownloadTask();
        }
    }

    public void startAllWaitingTask() {
        if (mDownloader != null) {
            mDownloader.startAllDownload();
        }
    }

    public void pauseDownloadTask() {
        if (mDownloader != null) {
            mDownloader.pauseDownload();
        }
    }

    public void resumeDownloadTask() {
        if (mDownloader != null) {
            mDownloader.resumeDownload();
        }
    }

    public void resumeDownloadTask(DownloadObject object) {
        if (mDownloader != null && object != null) {
            mDownloader.startDownload(object.getId());
        }
    }

    public void stopAllRunningAndWaitingTask() {
        if (mDownloader != null) {
            mDownloader.stopAllDownload();
        }
    }

    /** Pauses the object's task when it runs or waits its turn, else starts it (asking first on a mobile network). */
    public void startOrPauseDownloadTask(DownloadObject object, Context context) {
        if (mDownloader == null || object == null) {
            return;
        }
        DownloadStatus status = object.status;
        if (status == DownloadStatus.DOWNLOADING || status == DownloadStatus.DEFAULT
                || status == DownloadStatus.STARTING) {
            mDownloader.stopDownload(object.getId());
        } else if (status != DownloadStatus.FINISHED) {
            if (context instanceof Activity) {
                checkNetBeforeDownload(NetWorkTypeUtils.getNetworkStatus(context), (Activity) context, object);
            } else {
                mDownloader.startDownload(object.getId());
            }
        }
    }

    /** Starts the object's task, or the queue when object is null. */
    void checkAndDownload(DownloadObject object, Context context) {
        if (mDownloader == null) {
            return;
        }
        if (object == null) {
            mDownloader.startDownload();
        } else {
            mDownloader.startDownload(object.getId());
        }
    }

    /** On WiFi the task starts; on a mobile network the user is asked first; offline nothing starts. */
    void checkNetBeforeDownload(NetworkStatus status, Activity activity, DownloadObject object) {
        if (status == null || status == NetworkStatus.OFF) {
            AppLog.log(TAG, "no network, download not started");
        } else if (status == NetworkStatus.WIFI || isFromSDK) {
            if (mDownloader != null) {
                mDownloader.startDownload(object.getId());
            }
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage("当前为非WiFi网络，继续下载将消耗流量，是否继续？")
                    .setPositiveButton("继续下载", new StartDownloadClickListener(this, object))
                    .setNegativeButton("取消", new ExtNoopClickListener(this))
                    .show();
        }
    }

    /** Loads the list from the service again. */
    void requestReloadAdditionalDObjects() {
        if (mDownloader != null) {
            mDownloader.load(true);
        }
    }
}
