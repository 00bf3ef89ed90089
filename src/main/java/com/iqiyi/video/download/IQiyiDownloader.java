package com.iqiyi.video.download;

import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * A downloader of tasks of type B: the download center itself, or a proxy that translates
 * between the center's beans and the app's objects.
 */
public interface IQiyiDownloader<B extends XTaskBean> {
    /** Sets up the downloader; the map may carry "notification" and "notificationId". */
    void init(Map<String, Object> params);

    void exit();

    /** Loads the stored tasks; clearData drops those held now first. */
    void load(boolean clearData);

    void registerListener(IQiyiDownloaderListener<B> listener);

    void unregisterListener(IQiyiDownloaderListener<B> listener);

    boolean addDownloadTasks(List<B> beans);

    /** Removes the tasks with these ids and their files. */
    boolean deleteDownloadTasks(List<String> ids);

    void clearAllDownloadTask();

    /** Forgets the tasks without touching their files. */
    void clearVideoDownLoadList(List<B> beans);

    void deleteLocalFile(List<B> beans);

    List<B> getAllDownloadTask();

    boolean updateDownloadTasks(List<String> ids, int key, Object value);

    boolean startDownload();

    boolean startDownload(String taskId);

    boolean startAllDownload();

    boolean stopDownload();

    boolean stopDownload(String taskId);

    boolean stopAllDownload();

    boolean pauseDownload();

    boolean pauseDownload(String taskId);

    boolean pauseDownload(XFilter<B> filter);

    boolean resumeDownload();

    boolean resumeDownload(String taskId);

    void stopAndClear();

    boolean hasTaskRunning();

    void setAutoRunning(boolean auto);

    void setFilter(XFilter<B> filter);

    void setScheduler(XTaskScheduler<B> scheduler);

    /** 0 network off, 1 wifi, 2 mobile network. */
    void handleNetWorkChange(int event);

    /** 0 storage mounted, 1 storage removed. */
    void handleSdCardChange(int status);
}
