package com.iqiyi.video.download;

import java.util.List;

import org.velreren.android.corejar.model.XTaskBean;

/**
 * What a downloader tells its listeners: list changes, the life of each task, and changes of
 * network and storage.
 */
public interface IQiyiDownloaderListener<B extends XTaskBean> {
    /** The tasks were loaded from storage. */
    void onLoad(List<B> beans);

    void onAdd(List<B> beans);

    void onDelete(List<B> beans);

    void onUpdate(List<B> beans);

    void onStart(B bean);

    void onStop(B bean);

    void onError(B bean);

    void onComplete(B bean);

    /** Progress of a running task. */
    void onDownloading(B bean);

    void onSpeedUpdate(B bean, long speed);

    void onPrepare(B bean);

    void onStopAll();

    /** Every waiting task has ended. */
    void onFinishAll();

    void onNoNetwork();

    void onNetworkNotWifi();

    void onNetworkWifi();

    void onMountedSdCard();

    /** @param isStop whether the running task was stopped because its folder is gone */
    void onUnmountedSdCard(boolean isStop);
}
