/*
 * Finishes the one-time load started by DownloadEventForwarder.onLoad: it receives the records
 * read from the database, reconciles them with the beans the engine reported, rebuilds the proxy's
 * mVideoMap and relays onLoad to the proxy's listeners. Saved records are normalised first
 * (download way, per-item timestamps, numeric status) and then indexed by id. Which list listeners
 * receive depends on which side is empty: beans with no saved records are cleared and deleted,
 * saved records with no beans are re-added as tasks, and otherwise the beans are mapped onto the
 * fresh map.
 */
package com.iqiyi.video.download.proxy;

import com.iqiyi.video.download.IQiyiDownloaderListener;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadBean;
import com.iqiyi.video.download.utils.F4vJsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.basecore.utils.StringUtils;

/**
 * Holds the engine's bean list captured when onLoad fired and the forwarder whose proxy it
 * updates.
 */
class LoadDownloadsCallback implements AbstractTask.CallBack {
    final List beans;
    final DownloadEventForwarder owner;

    LoadDownloadsCallback(DownloadEventForwarder forwarder, List list) {
        owner = forwarder;
        beans = list;
    }

    @Override
    public void callBack(int i, Object obj) {
        // A result that StringUtils.isEmptyArray reports as empty is treated like no result: the
        // map is not replaced and listeners are not called.
        List list = StringUtils.isEmptyArray(obj) ? null : (List) obj;
        if (list == null) {
            AppLog.verbose("VideoDownloadProxy", "loadDownloadObjects() == null");
        } else {
            AppLog.verbose("VideoDownloadProxy", (new StringBuilder()).append("loadDownloadObjects()!扫描出来的任务:").append(list.size()).toString());
            // The database returned no records but the engine still holds beans: the engine's list
            // is cleared of those beans and they are deleted from the database, and listeners get
            // no onLoad in this case.
            if (list.size() == 0 && beans.size() > 0) {
                owner.videoProxy.mRealDownloader.clearVideoDownLoadList(beans);
                owner.videoProxy.mDbController.addDBTask(new DBTaskDeleteDownloadBean(beans, null));
            } else {
                long now = System.currentTimeMillis();
                for (int index = 0; index < list.size(); index++) {
                    DownloadObject video = (DownloadObject) list.get(index);
                    AppLog.verbose("VideoDownloadProxy", (new StringBuilder()).append("%%%").append(video.getFullName()).append(",task downloadWay:").append(video.downloadWay).append(">>status = ").append(video.status).toString());
                    // This normalisation runs before the map is built, so every record placed in
                    // mVideoMap already carries the adjusted downloadWay.
                    if (video.downloadWay == -1)
                        video.downloadWay = 0;
                    else if (video.downloadWay == 12)
                        F4vJsonUtil.initQiyiVideo(video);
                    // Gives each record a distinct timestamp rising with its position in the
                    // database list; with now = 5000 the first three get 5000, 5001 and 5002.
                    video.timestamp = now + (long) index;
                    AppLog.debug("VideoDownloadProxy", (new StringBuilder()).append(video.getFullName()).append(">>>").append(video.timestamp).toString());
                }

                label0:
                {
                    // 将状态枚举转换为数值状态
                    DownloadObject statusVideo;
                    for (Iterator statusIterator = list.iterator(); statusIterator.hasNext(); ) {
                        statusVideo = (DownloadObject) statusIterator.next();
                        // Records whose status is any other enum value keep it unchanged.
                        switch (statusVideo.status) {
                            case FINISHED:
                                statusVideo.setStatus(2);
                                break;

                            case WAITING:
                                statusVideo.setStatus(-1);
                                break;

                            case DOWNLOADING:
                            case DEFAULT:
                                statusVideo.setStatus(0);
                                break;

                            case FAILED:
                                statusVideo.setStatus(3);
                                break;

                            default:
                                break;
                        }
                    }

                    HashMap videoMap = new HashMap();
                    DownloadObject loadedVideo;
                    // Records are keyed by getId(); if two share an id, the later one in the list
                    // wins.
                    for (Iterator idIterator = list.iterator(); idIterator.hasNext(); videoMap.put(loadedVideo.getId(), loadedVideo))
                        loadedVideo = (DownloadObject) idIterator.next();

                    // The map is replaced rather than merged, so anything held in mVideoMap before
                    // the load is dropped.
                    owner.videoProxy.mVideoMap = videoMap;
                    Iterator listenerIterator;
                    // No engine beans but saved records exist: the saved records are handed back
                    // to the engine as tasks and listeners receive the database list itself.
                    if (beans.size() == 0 && list.size() > 0) {
                        AppLog.debug("VideoDownloadProxy", "版本升级，正在处理数据兼容问题....");
                        owner.videoProxy.addDownloadTasks(list);
                        listenerIterator = owner.videoProxy.mListeners.iterator();
                        while (listenerIterator.hasNext()) {
                            IQiyiDownloaderListener listener = (IQiyiDownloaderListener) listenerIterator.next();
                            listener.onLoad(list);
                            AppLog.debug("VideoDownloadProxy", "VideoDownloadProxy>>onLoad");
                        }

                        // Leaves the block so listeners are not notified a second time with the
                        // mapped bean list.
                        break label0;
                    }
                    // Usual case: the beans are mapped onto the new mVideoMap, and listeners
                    // receive the resulting records instead of the raw database list.
                    list = owner.videoProxy.updateToMap(beans);
                    listenerIterator = owner.videoProxy.mListeners.iterator();
                    while (listenerIterator.hasNext()) {
                        IQiyiDownloaderListener listener = (IQiyiDownloaderListener) listenerIterator.next();
                        listener.onLoad(list);
                    }

                    AppLog.debug("VideoDownloadProxy", (new StringBuilder()).append("$$$onLoad().DownloadObject加载完,回调监听者.videos:").append(list).toString());
                }
            }
        }
    }
}
