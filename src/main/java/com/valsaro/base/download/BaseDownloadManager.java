package com.valsaro.base.download;

import android.content.Context;

import com.valsaro.sdk.download.DownloadInfo;
import com.valsaro.sdk.download.IDownloadStateListener;

import java.util.List;

public abstract class BaseDownloadManager {

    private DownloadNotifier listChangedListener;
    private IDownloadStateListener downloadStateListener;
    private DownloadHelper downloadHelper;

    public BaseDownloadManager(Context context) {
        listChangedListener = new DownloadListenerAdapter(this);
        downloadStateListener = new DownloadStateAdapter(this);
        downloadHelper = DownloadHelper.getInstance(context);
        downloadHelper.addListChangedListener(listChangedListener);
        downloadHelper.addDownloadListener(downloadStateListener);
    }

    protected void addDownloadTask(DownloadInfo info) {
        downloadHelper.addDownloadTask(info);
    }

    protected List<DownloadInfo> getCompletedTasks(String appkey) {
        return downloadHelper.getAllCompletedTask(appkey);
    }

    protected List<DownloadInfo> getNotCompletedTasks(String appkey) {
        return downloadHelper.getAllNotCompletedTask(appkey);
    }

    protected List<DownloadInfo> getAllTasks(String appkey) {
        return downloadHelper.getAllTask(appkey);
    }

    protected void stopAllTasks(String appkey) {
        downloadHelper.stopAllDownloadTask(appkey);
    }

    protected void stopTask(String appkey, long taskId) {
        downloadHelper.stopDownloadTask(appkey, taskId);
    }

    protected void stopTasks(String appkey, List<Long> ids) {
        downloadHelper.stopDownloadTask(appkey, ids);
    }

    protected void startAllTasks(String appKey) {
        downloadHelper.startAllTask(appKey);
    }

    protected void resumeTask(String appkey, long taskId) {
        downloadHelper.resumeDownloadTask(appkey, taskId);
    }

    protected void deleteTask(String appkey, long taskId) {
        downloadHelper.deleteDownloadTaskInfo(appkey, taskId);
    }

    protected void deleteTasks(String appkey, List<Long> ids) {
        downloadHelper.deleteDownloadTaskInfo(appkey, ids);
    }

    protected void destroy() {
        downloadHelper.deleteListChangedListener(listChangedListener);
        downloadHelper.deleteDownloadListener(downloadStateListener);
    }

    protected int readStorageTotalSize(String path) {
        return downloadHelper.readSDcardTotalSize(path);
    }

    protected int readStorageSize(String path) {
        return downloadHelper.readStorageSize(path);
    }

    protected void setDownloadNetType(int netType) {
        downloadHelper.setDownloadNetType(netType);
    }

    protected abstract void onTasksLoaded(String appkey, List<DownloadInfo> list);

    protected abstract void onTaskUpdated(DownloadInfo info);

    protected abstract void onTaskStateChanged(DownloadInfo info, int resultCode);

    protected abstract void onTasksRemoved(String appkey, List<Long> taskIds, int result);

}
