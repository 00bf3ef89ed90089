/*
 * Every IQiyiDownloader call is passed unchanged to the downloader given to the constructor, and
 * its result is returned as is. The class adds no state, checks or conversion of its own: beans,
 * ids, filters and listeners reach the wrapped downloader as the same objects. Being a Binder, it
 * can be handed out wherever Android expects an IBinder while still exposing the
 * DownloadBean-typed download API.
 */
package com.iqiyi.video.download.proxy;

import android.os.Binder;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.DownloadBean;

/**
 * The download service's binder for every client but the video one: it hands the download
 * center itself, with its own DownloadBean tasks, to the client.
 */
public class OriginDownloadProxy extends Binder implements IQiyiDownloader<DownloadBean> {
    /**
     * Final and set once, so every call for the proxy's lifetime reaches the same downloader.
     */
    private final IQiyiDownloader<DownloadBean> mRealDownloader;

    /**
     * No null check: with a null downloader, each later call throws a NullPointerException.
     */
    public OriginDownloadProxy(IQiyiDownloader<DownloadBean> realDownloader) {
        mRealDownloader = realDownloader;
    }

    @Override
    public void init(Map<String, Object> params) {
        // The same map object is passed through, so the wrapped downloader sees any changes the
        // caller makes to it later.
        mRealDownloader.init(params);
    }

    @Override
    public void exit() {
        mRealDownloader.exit();
    }

    @Override
    public void load(boolean clearData) {
        // clearData is not interpreted here; its meaning is set by the wrapped downloader.
        mRealDownloader.load(clearData);
    }

    @Override
    public void registerListener(IQiyiDownloaderListener<DownloadBean> listener) {
        // The caller's listener object itself is registered, and unregisterListener passes the
        // same object back, so callbacks go straight to the client.
        mRealDownloader.registerListener(listener);
    }

    @Override
    public void unregisterListener(IQiyiDownloaderListener<DownloadBean> listener) {
        mRealDownloader.unregisterListener(listener);
    }

    @Override
    public boolean addDownloadTasks(List<DownloadBean> beans) {
        // The beans are not translated: callers of this proxy work in DownloadBean form, the
        // downloader's own task type.
        return mRealDownloader.addDownloadTasks(beans);
    }

    @Override
    public boolean deleteDownloadTasks(List<String> ids) {
        return mRealDownloader.deleteDownloadTasks(ids);
    }

    @Override
    public void clearAllDownloadTask() {
        mRealDownloader.clearAllDownloadTask();
    }

    @Override
    public void clearVideoDownLoadList(List<DownloadBean> beans) {
        mRealDownloader.clearVideoDownLoadList(beans);
    }

    @Override
    public void deleteLocalFile(List<DownloadBean> beans) {
        mRealDownloader.deleteLocalFile(beans);
    }

    @Override
    public List<DownloadBean> getAllDownloadTask() {
        return mRealDownloader.getAllDownloadTask();
    }

    @Override
    public boolean updateDownloadTasks(List<String> ids, int key, Object value) {
        // The key and value are passed untouched; what they mean is decided by the wrapped
        // downloader.
        return mRealDownloader.updateDownloadTasks(ids, key, value);
    }

    @Override
    public boolean startDownload() {
        return mRealDownloader.startDownload();
    }

    @Override
    public boolean startDownload(String taskId) {
        return mRealDownloader.startDownload(taskId);
    }

    @Override
    public boolean startAllDownload() {
        return mRealDownloader.startAllDownload();
    }

    @Override
    public boolean stopDownload() {
        return mRealDownloader.stopDownload();
    }

    @Override
    public boolean stopDownload(String taskId) {
        return mRealDownloader.stopDownload(taskId);
    }

    @Override
    public boolean stopAllDownload() {
        return mRealDownloader.stopAllDownload();
    }

    @Override
    public boolean pauseDownload() {
        return mRealDownloader.pauseDownload();
    }

    @Override
    public boolean pauseDownload(String taskId) {
        return mRealDownloader.pauseDownload(taskId);
    }

    @Override
    public boolean pauseDownload(XFilter<DownloadBean> filter) {
        // The filter object goes through as is and is applied by the wrapped downloader.
        return mRealDownloader.pauseDownload(filter);
    }

    @Override
    public boolean resumeDownload() {
        return mRealDownloader.resumeDownload();
    }

    @Override
    public boolean resumeDownload(String taskId) {
        return mRealDownloader.resumeDownload(taskId);
    }

    @Override
    public void stopAndClear() {
        // Whatever clearing this does happens in the wrapped downloader; the proxy keeps nothing
        // that would need resetting.
        mRealDownloader.stopAndClear();
    }

    @Override
    public boolean hasTaskRunning() {
        return mRealDownloader.hasTaskRunning();
    }

    @Override
    public void setAutoRunning(boolean auto) {
        mRealDownloader.setAutoRunning(auto);
    }

    @Override
    public void setFilter(XFilter<DownloadBean> filter) {
        mRealDownloader.setFilter(filter);
    }

    @Override
    public void setScheduler(XTaskScheduler<DownloadBean> scheduler) {
        mRealDownloader.setScheduler(scheduler);
    }

    @Override
    public void handleNetWorkChange(int event) {
        // The event code is not read or checked here; the wrapped downloader decides how to react.
        mRealDownloader.handleNetWorkChange(event);
    }

    @Override
    public void handleSdCardChange(int status) {
        // The SD card status is likewise passed on without being interpreted.
        mRealDownloader.handleSdCardChange(status);
    }
}
