/*
 * Bridges the download engine and the app: each engine callback carries DownloadBean or XTaskBean
 * items, which are mapped onto the proxy's DownloadObject records, saved and then relayed to every
 * listener in videoProxy.mListeners. State is shared with the owning VideoDownloadProxy: mAddedMap
 * holds requested tasks not yet confirmed, mVideoMap holds the live records, and hasLoaded gates
 * the one-time database load. Per-task events follow one pattern: updateToMap, then updateToDb and
 * a config write, then listener fan-out. Device and network signals are forwarded unchanged.
 */
package com.iqiyi.video.download.proxy;

import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.config.QiyiDownloadConfigMgr;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteDownloadObject;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetDownloadList;
import com.iqiyi.video.download.database.DBTaskUpdateOrSaveDownloadList;
import com.iqiyi.video.download.notification.DownloadNotificationExt;
import com.iqiyi.video.download.utils.DownloadDeliver;
import com.iqiyi.video.download.utils.DownloadHelper;
import com.iqiyi.video.download.utils.ErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.XTaskBean;

/**
 * 下载事件转发
 * 负责将DownloadBean转换为DownloadObject，并将收到的下载消息转发给所有IQiyiDownloaderListener监听器
 */
class DownloadEventForwarder implements IQiyiDownloaderListener {

    /**
     * Owning proxy; the maps, the listener list, the database controller and the hasLoaded flag
     * are all read and written through it, so this forwarder keeps no state of its own.
     */
    final VideoDownloadProxy videoProxy;

    DownloadEventForwarder(VideoDownloadProxy videoDownloadProxy) {
        this.videoProxy = videoDownloadProxy;
    }

    /**
     * Only beans whose id is still pending in mAddedMap are confirmed; each is moved into
     * mVideoMap and collected, and ids never requested through the proxy are dropped. Listeners
     * are called even when nothing was confirmed, with an empty list.
     */
    @Override
    public void onAdd(List beans) {
        AppLog.debug("VideoDownloadProxy", "$$$onAdd(), beans:" + beans);
        List<DownloadObject> videos = new ArrayList<DownloadObject>();
        for (Object bean : beans) {
            DownloadBean downloadBean = (DownloadBean) bean;
            DownloadObject video = videoProxy.mAddedMap.get(downloadBean.getId());
            if (video != null) {
                videoProxy.mAddedMap.remove(downloadBean.getId());
                videoProxy.mVideoMap.put(downloadBean.getId(), video);
                videos.add(video);
                AppLog.debug("VideoDownloadProxy", "真正添加的任务:" + video.getFullName()
                    + ",id="
                    + video.getId());
            }
        }
        // Skips queueing a database write when no bean was confirmed.
        if (videos.size() > 0) {
            videoProxy.mDbController.addDBTask(new DBTaskUpdateOrSaveDownloadList(null, videos));
        }

        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onAdd(videos);
        }
    }

    /**
     * Runs at most once per proxy: hasLoaded is set before the database read is queued, so a
     * second onLoad arriving before the callback finishes does not queue another read. The
     * engine's beans are handed to LoadDownloadsCallback, which reconciles them with the saved
     * records.
     */
    @Override
    public void onLoad(List beans) {
        AppLog.debug("VideoDownloadProxy", "$$$onLoad(), beans:" + beans);
        AppLog.debug("VideoDownloadProxy", "hasLoaded = " + videoProxy.hasLoaded);
        if (!videoProxy.hasLoaded) {
            videoProxy.hasLoaded = true;
            videoProxy.mDbController.addDBTask(new DBTaskGetDownloadList(new LoadDownloadsCallback(this, beans)));
        }
    }

    /**
     * The cast assumes the engine passes DownloadBean instances; any other XTaskBean would throw
     * ClassCastException, and the same holds for the other task callbacks below.
     */
    @Override
    public void onStart(XTaskBean task) {
        notifyStart((DownloadBean) task);
    }

    @Override
    public void onStop(XTaskBean task) {
        notifyStop((DownloadBean) task);
    }

    /**
     * Device and network signals carry no task, so they are relayed to listeners without touching
     * the maps or the database.
     */
    @Override
    public void onMountedSdCard() {
        AppLog.debug("VideoDownloadProxy", "$$$onMountedSdCard()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onMountedSdCard();
        }
    }

    @Override
    public void onNetworkNotWifi() {
        AppLog.debug("VideoDownloadProxy", "$$$onNetworkNotWifi()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onNetworkNotWifi();
        }
    }

    @Override
    public void onNetworkWifi() {
        AppLog.debug("VideoDownloadProxy", "$$$onNetworkWifi()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onNetworkWifi();
        }
    }

    @Override
    public void onNoNetwork() {
        AppLog.debug("VideoDownloadProxy", "$$$onNoNetwork()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onNoNetwork();
        }
    }

    @Override
    public void onPrepare(XTaskBean task) {
        notifyPrepare((DownloadBean) task);
    }

    @Override
    public void onSpeedUpdate(XTaskBean task, long speed) {
        notifySpeedUpdate((DownloadBean) task, speed);
    }

    @Override
    public void onStopAll() {
        AppLog.debug("VideoDownloadProxy", "$$$onStopAll()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onStopAll();
        }
    }

    @Override
    public void onUnmountedSdCard(boolean isStop) {
        AppLog.debug("VideoDownloadProxy", "$$$onUnmountedSdCard(), isStop:" + isStop);
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onUnmountedSdCard(isStop);
        }
    }

    /**
     * updateToMap and updateToDb receive the whole list; listeners are only called when the mapped
     * list is non-null and non-empty.
     */
    @Override
    public void onUpdate(List beans) {
        AppLog.debug("VideoDownloadProxy", "$$$onUpdate(), beans:" + beans);
        List<DownloadObject> videos = videoProxy.updateToMap(beans);
        videoProxy.updateToDb(videos);
        if ((videos != null) && (videos.size() > 0)) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onUpdate(videos);
            }
        }
    }

    @Override
    public void onDownloading(XTaskBean task) {
        notifyDownloading((DownloadBean) task);
    }

    @Override
    public void onError(XTaskBean task) {
        notifyError((DownloadBean) task);
    }

    @Override
    public void onFinishAll() {
        AppLog.debug("VideoDownloadProxy", "$$$onFinishAll()");
        for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
            listener.onFinishAll();
        }
    }

    /**
     * Matching records leave mVideoMap at once, before the database delete runs, and ids unknown
     * to the map are ignored. No listener is called here; the delete task is given a
     * DeleteCallbackAdapter holding the same removed objects.
     */
    @Override
    public void onDelete(List beans) {
        AppLog.debug("VideoDownloadProxy", "$$$onDelete(), beans:" + beans);

        List<DownloadObject> tobeRemoved = new ArrayList<DownloadObject>();
        Map map = videoProxy.mVideoMap;
        for (Object bean : beans) {
            DownloadBean downloadBean = (DownloadBean) bean;
            DownloadObject video = (DownloadObject) map.get(downloadBean.getId());
            if (video != null) {
                tobeRemoved.add(video);
                map.remove(downloadBean.getId());
            }
        }
        if (tobeRemoved.size() > 0) {
            DBTaskDeleteDownloadObject task = new DBTaskDeleteDownloadObject(tobeRemoved, new DeleteCallbackAdapter(this, tobeRemoved));

            videoProxy.mDbController.addDBTask(task);
        }
    }

    @Override
    public void onComplete(XTaskBean task) {
        notifyComplete((DownloadBean) task);
    }

    /**
     * Refreshes the in-memory record from the bean, saves it, writes it to the download config,
     * and relays onStart only if the bean matched a record.
     */
    public void notifyStart(DownloadBean bean) {
        AppLog.debug("VideoDownloadProxy", "$$$onStart(), bean:" + bean);
        DownloadObject video = videoProxy.updateToMap(bean);
        videoProxy.updateToDb(video);
        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(video);
        if (video != null) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onStart(video);
            }
        }
    }

    /**
     * The speed is set on the bean before mapping so the refreshed record carries it; unlike the
     * other task events nothing is written to the database or config, so speed ticks only change
     * the in-memory record.
     */
    public void notifySpeedUpdate(DownloadBean bean, long speed) {
        AppLog.debug("VideoDownloadProxy", "$$$onSpeedUpdate(), bean:" + bean + ", speed:" + speed);
        bean.setSpeed(speed);
        DownloadObject video = videoProxy.updateToMap(bean);
        if (video != null) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onSpeedUpdate(video, speed);
            }
        }
    }

    /**
     * Same update, save, config write and relay sequence as notifyStart, relaying onStop.
     */
    public void notifyStop(DownloadBean bean) {
        AppLog.debug("VideoDownloadProxy", "$$$onStop(), bean:" + bean);
        DownloadObject video = videoProxy.updateToMap(bean);
        videoProxy.updateToDb(video);
        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(video);
        if (video != null) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onStop(video);
            }
        }
    }

    /**
     * Listeners get the progress first; the storage check below then runs on every downloading
     * event, even when the bean matched no record.
     */
    public void notifyDownloading(DownloadBean dlBean) {
        AppLog.debug("VideoDownloadProxy", "$$$onDownloading(), bean:" + dlBean + ",bean.downloadWay:" + dlBean.getDownloadWay());
        DownloadObject video = videoProxy.updateToMap(dlBean);
        videoProxy.updateToDb(video);
        if (video != null) {
            AppLog.debug("VideoDownloadProxy", "$$$onDownloading(), video:" + video + ",video.downloadWay:" + video.downloadWay);
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onDownloading(video);
            }
        }
        // 存储空间不足时暂停下载并通知错误
        if (DownloadHelper.isStorageFull()) {
            // When storage is full, downloads are paused through the proxy; the error delivery and
            // notifications that follow only happen if the bean mapped to a record.
            AppLog.debug("VideoDownloadProxy", "SD卡空间不足");
            videoProxy.pauseDownload();
            if (video != null) {
                AppLog.debug("VideoDownloadProxy", "video = " + video.text + " error");
                // The code set here is also the key used to look up the notification text passed
                // to errorDone.
                video.errorCode = "0003";
                DownloadDeliver.deliverError(QYVideoLib.s_globalContext, video);
                DownloadNotificationExt.getInstance(QYVideoLib.s_globalContext).cancelUndone();
                DownloadNotificationExt.getInstance(QYVideoLib.s_globalContext).errorDone(video, ErrorCode.getDescription(video.errorCode));
            }
        }
    }


    /**
     * Unlike the other events, saving and the config write only happen for a mapped record, and
     * isDownloadPlay is cleared before saving so the stored copy has it false. Null entries in the
     * listener list are skipped here.
     */
    public void notifyComplete(DownloadBean bean) {
        AppLog.debug("VideoDownloadProxy", "$$$onComplete(), bean:" + bean);
        DownloadObject video = videoProxy.updateToMap(bean);
        if (video != null) {
            video.isDownloadPlay = false;
            videoProxy.updateToDb(video);
            QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(video);
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                if (listener != null) {
                    listener.onComplete(video);
                }
            }
        }
    }

    /**
     * Same update, save, config write and relay sequence as notifyStart, relaying onError.
     */
    public void notifyError(DownloadBean dlBean) {
        AppLog.debug("VideoDownloadProxy", "$$$onError(), bean:" + dlBean);
        DownloadObject video = videoProxy.updateToMap(dlBean);
        videoProxy.updateToDb(video);
        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(video);
        if (video != null) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onError(video);
            }
        }
    }

    /**
     * Same update, save, config write and relay sequence as notifyStart, relaying onPrepare.
     */
    public void notifyPrepare(DownloadBean dlBean) {
        AppLog.debug("VideoDownloadProxy", "$$$onPrepare(), bean:" + dlBean);
        DownloadObject video = videoProxy.updateToMap(dlBean);
        videoProxy.updateToDb(video);
        QiyiDownloadConfigMgr.getInstance().writeToConfigAsync(video);
        if (video != null) {
            for (IQiyiDownloaderListener listener : videoProxy.mListeners) {
                listener.onPrepare(video);
            }
        }
    }
}
