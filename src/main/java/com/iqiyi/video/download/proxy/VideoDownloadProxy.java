/*
 * Exposes a downloader that works on DownloadBean as one that works on DownloadObject. Most
 * control calls are forwarded unchanged, and task lists are converted with BeanTranslator on the
 * way in. Filters and schedulers are wrapped so they still see DownloadObject copies. Events come
 * back through the DownloadEventForwarder registered in the constructor. The package-visible
 * updateToMap and updateToDb helpers refresh the DownloadObjects cached in mVideoMap from incoming
 * beans and queue their persistence. updateDownloadTasks handles several keys itself by editing
 * cached objects, queuing database updates and notifying the listeners in mListeners.
 */
package com.iqiyi.video.download.proxy;

import android.os.Binder;

import com.iqiyi.video.download.IQiyiDownloader;
import com.iqiyi.video.download.IQiyiDownloaderListener;
import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.database.DBTaskDeleteDownloadBean;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteDownloadObject;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskUpdateDownloadRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.engine.XTaskScheduler;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.basecore.utils.StringUtils;

public class VideoDownloadProxy extends Binder implements IQiyiDownloader<DownloadObject> {

    private static final String TAG = "VideoDownloadProxy";
    /**
     * Underlying bean-based downloader that receives the forwarded control calls and the converted
     * task lists.
     */
    IQiyiDownloader<DownloadBean> mRealDownloader;

    /**
     * A CopyOnWriteArrayList, so a listener can be added or removed while another thread is
     * iterating to notify listeners; that iteration runs over a snapshot.
     */
    List<IQiyiDownloaderListener<DownloadObject>> mListeners;


    /**
     * Database work goes here as queued tasks, such as record updates and deletes, rather than
     * being written inline.
     */
    RequestController mDbController;

    /**
     * 维护一个记录下载任务的Map
     */
    Map<String, DownloadObject> mVideoMap;

    /**
     * Holds every non-null object passed to addDownloadTasks, keyed by id; a later add with the
     * same id replaces the earlier entry.
     */
    Map<String, DownloadObject> mAddedMap;

    boolean hasLoaded;

    public VideoDownloadProxy(IQiyiDownloader<DownloadBean> realDownloader, RequestController dbController) {
        super();
        this.mRealDownloader = realDownloader;
        this.mDbController = dbController;
        mListeners = new CopyOnWriteArrayList<IQiyiDownloaderListener<DownloadObject>>();
        // From here on, events raised by the bean downloader reach this proxy through the
        // forwarder.
        this.mRealDownloader.registerListener(new DownloadEventForwarder(this));
        mVideoMap = new HashMap<String, DownloadObject>();
        mAddedMap = new HashMap<String, DownloadObject>();

    }

    /**
     * Looks up each id in mVideoMap and keeps only the hits, in the order of the ids. For example,
     * ids [a, x, b] with x not cached give [videoA, videoB]. A repeated id yields a repeated
     * entry.
     */
    private List<DownloadObject> getVideosByIds(final List<String> ids) {
        List<DownloadObject> res = new ArrayList<DownloadObject>();
        Map<String, DownloadObject> videoMap = mVideoMap;
        for (String id : ids) {
            DownloadObject downloadObject = videoMap.get(id);
            if (downloadObject != null)
                res.add(downloadObject);
        }
        return res;
    }

    /**
     * Queues one DBTaskUpdateDownloadRecord per element through the single-object overload, which
     * the loop calls in its update clause. A null or empty list queues nothing.
     */
    void updateToDb(final List<DownloadObject> updateVideoList) {
        if (updateVideoList != null && updateVideoList.size() != 0) {
            for (Iterator<DownloadObject> iterator = updateVideoList.iterator(); 
                            iterator.hasNext(); updateToDb(iterator.next())) {
            }
        }
    }

    void updateToDb(DownloadObject downloadObject) {
        // Null objects are skipped, so no task is queued for them.
        if (downloadObject != null)
            mDbController.addDBTask(new DBTaskUpdateDownloadRecord(downloadObject, null));
    }

    /**
     * Applies a batch of beans to the cache and considers only beans whose download source is 1.
     * Beans with needdel 1 are collected for deletion; the others overwrite their cached
     * DownloadObject in place. Returns the refreshed cached objects, which is empty for null or
     * empty input. A bean with no cached object contributes nothing unless it is flagged for
     * deletion.
     */
    List<DownloadObject> updateToMap(List<DownloadBean> list) {
        AppLog.log("VideoDownloadProxy",
                "VideoDownloadProxy>>>updateToMap");
        // Three result lists: updated cached objects, beans to delete, and cached objects to
        // delete.
        List<DownloadObject> updateVideoList = new ArrayList<DownloadObject>();
        List<DownloadBean> toDeleteBeans = new ArrayList<DownloadBean>();
        List<DownloadObject> toDeleteVideos = new ArrayList<DownloadObject>();
        if (list != null && list.size() != 0) {
            Map<String, DownloadObject> videoMap = mVideoMap;
            for (DownloadBean updateBean : list) {
                if (updateBean.getDownloadSource() != 1)
                    continue;
                DownloadObject tempVideo = videoMap.get(updateBean.getId());
                // A flagged bean is deleted even when it is not cached, but only a cached one adds
                // its DownloadObject to the object-delete task.
                if (updateBean.getNeeddel() == 1) {
                    toDeleteBeans.add(updateBean);
                    if (tempVideo != null)
                        toDeleteVideos.add(tempVideo);
                } else if (tempVideo != null) {
                    BeanTranslator.downloadBean2videoBean(updateBean, tempVideo);
                    updateVideoList.add(tempVideo);
                }
            }

            // Flagged beans are cleared from the real downloader's list, and their bean records
            // are removed through a DB task.
            if (toDeleteBeans.size() > 0) {
                mRealDownloader.clearVideoDownLoadList(toDeleteBeans);
                mDbController.addDBTask(new DBTaskDeleteDownloadBean(toDeleteBeans, null));
                AppLog.log("VideoDownloadProxy",
                        (new StringBuilder())
                        .append("updateToMap-->toDeleteBeans size:")
                        .append(toDeleteBeans.size()).toString());
            }
            // Separately queues deletion of the DownloadObject records of the cached ones. For
            // example, three flagged beans of which two are cached give a bean task of three and
            // an object task of two.
            if (toDeleteVideos.size() > 0) {
                mDbController.addDBTask(new DBTaskDeleteDownloadObject(toDeleteVideos, null));
                AppLog.log("VideoDownloadProxy",
                        (new StringBuilder())
                        .append("updateToMap-->toDeleteVideos size:")
                        .append(toDeleteVideos.size()).toString());
            }
        }
        return updateVideoList;
    }

    /**
     * Single-bean variant. Returns the cached object refreshed in place, or null when the source
     * is not 1 or the id is not cached.
     */
    DownloadObject updateToMap(DownloadBean bean) {
        DownloadObject download = null;
        if (bean.getDownloadSource() == 1) {
            download = mVideoMap.get(bean.getId());
            if (download != null)
                BeanTranslator.downloadBean2videoBean(bean, download);
        }
        return download;
    }

    /**
     * For null or empty input, returns false without calling the real downloader. Otherwise
     * converts each non-null object into a new bean, records the object in mAddedMap and returns
     * the real downloader's answer. A list that holds only nulls still calls it, with an empty
     * list.
     */
    @Override
    public boolean addDownloadTasks(List<DownloadObject> list) {
        if (list == null || list.size() == 0) {
            return false;
        } else {
            List<DownloadBean> dlBeanList = new ArrayList<DownloadBean>();
            // The start and end times bracket only the conversion loop, and their difference is
            // logged as its duration.
            long startTime = System.currentTimeMillis();
            AppLog.log("jdoe",
                    (new StringBuilder())
                    .append("VideoDownload>>addDownloadTasks startTime = ")
                    .append(startTime).toString());
            for (Iterator<DownloadObject> iterator = list.iterator(); 
                            iterator.hasNext();) {
                DownloadObject dlObject = iterator.next();
                if (dlObject == null)
                    continue;
                DownloadBean dlBean = new DownloadBean();
                BeanTranslator.videoBean2downloadBean(dlObject, dlBean);
                dlBeanList.add(dlBean);
                mAddedMap.put(dlObject.getId(), dlObject);
            }

            long endTime = System.currentTimeMillis();
            AppLog.log("jdoe",
                    (new StringBuilder())
                    .append("VideoDownload>>addDownloadTasks endTime = ")
                    .append(endTime).toString());
            AppLog.log("jdoe",
                    (new StringBuilder())
                    .append("VideoDownload>>addDownloadTasks 耗时 = ")
                    .append(endTime - startTime).toString());
            return mRealDownloader.addDownloadTasks(dlBeanList);
        }
    }

    /**
     * Collects the ids of every task the real downloader reports with download source 1 and asks
     * it to delete them; tasks with any other source stay.
     */
    @Override
    public void clearAllDownloadTask() {
        List<String> dlRemoveList = new ArrayList<String>();
        for (DownloadBean downloadBean : mRealDownloader.getAllDownloadTask()) {
            if (downloadBean.getDownloadSource() == 1)
                dlRemoveList.add(downloadBean.getId());
        }

        mRealDownloader.deleteDownloadTasks(dlRemoveList);

    }

    @Override
    public void clearVideoDownLoadList(List<DownloadObject> downloadlist) {
        // This proxy does not support the operation; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean deleteDownloadTasks(List<String> ids) {
        return mRealDownloader.deleteDownloadTasks(ids);

    }

    /**
     * Converts each non-null object to a bean before delegating. If conversion throws part way,
     * the exception is printed and the beans converted so far are still passed on. For example, a
     * null list ends in an empty delete call.
     */
    @Override
    public void deleteLocalFile(List<DownloadObject> downloadList) {
        List<DownloadBean> dlList = new ArrayList<DownloadBean>();
        try {
            for (Iterator<DownloadObject> iterator = downloadList.iterator(); 
                        iterator.hasNext();) {
                DownloadObject dlObject = iterator.next();
                if (dlObject == null)
                    continue;
                DownloadBean dlBean = new DownloadBean();
                BeanTranslator.videoBean2downloadBean(dlObject, dlBean);
                dlList.add(dlBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mRealDownloader.deleteLocalFile(dlList);
    }

    @Override
    public void exit() {
        mRealDownloader.exit();
    }

    @Override
    public List<DownloadObject> getAllDownloadTask() {
        // Returns a new list, so changing it does not change mVideoMap. Its order follows HashMap
        // iteration and is unspecified.
        return new ArrayList<DownloadObject>(mVideoMap.values());
    }

    @Override
    public void handleNetWorkChange(int newStrategy) {
        mRealDownloader.handleNetWorkChange(newStrategy);
    }

    @Override
    public void handleSdCardChange(int sdcardStatus) {
        mRealDownloader.handleSdCardChange(sdcardStatus);
    }

    @Override
    public boolean hasTaskRunning() {
        return mRealDownloader.hasTaskRunning();
    }

    @Override
    public void init(Map<String, Object> map) {
        mRealDownloader.init(map);
    }

    @Override
    public void load(boolean clearData) {
        mRealDownloader.load(clearData);
    }

    @Override
    public boolean pauseDownload() {
        return mRealDownloader.pauseDownload();
    }

    @Override
    public boolean pauseDownload(String fileName) {
        return mRealDownloader.pauseDownload(fileName);
    }

    /**
     * A null filter is passed on as null rather than wrapped. Otherwise each bean the real
     * downloader tests goes through a FilterWrapper conversion.
     */
    @Override
    public boolean pauseDownload(XFilter<DownloadObject> filter) {
        FilterWrapper fw = null;
        if (filter != null)
            fw = new FilterWrapper(this, filter);
        return mRealDownloader.pauseDownload(fw);
    }

    /**
     * Duplicates are detected with equals, so registering the same listener twice still yields one
     * call per event.
     */
    @Override
    public void registerListener(IQiyiDownloaderListener<DownloadObject> listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    @Override
    public boolean resumeDownload() {
        return mRealDownloader.resumeDownload();
    }

    @Override
    public boolean resumeDownload(String fileName) {
        return mRealDownloader.resumeDownload(fileName);
    }

    @Override
    public void setAutoRunning(boolean auto) {
        mRealDownloader.setAutoRunning(auto);
    }

    /**
     * Same null handling as pauseDownload with a filter: a null filter is passed through
     * unwrapped.
     */
    @Override
    public void setFilter(XFilter<DownloadObject> filter) {
        FilterWrapper fw = null;
        if (filter != null)
            fw = new FilterWrapper(this, filter);
        mRealDownloader.setFilter(fw);
    }

    /**
     * A null scheduler is passed through as null. Otherwise the real downloader compares beans
     * through SchedulerWrapper conversions.
     */
    @Override
    public void setScheduler(XTaskScheduler<DownloadObject> scheduler) {
        SchedulerWrapper sw = null;
        if (scheduler != null)
            sw = new SchedulerWrapper(this, scheduler);
        mRealDownloader.setScheduler(sw);
    }

    @Override
    public boolean startAllDownload() {
        AppLog.log("VideoDownloadProxy",
                "mRealDownloader.startAllDownload()");
        return mRealDownloader.startAllDownload();
    }

    @Override
    public boolean startDownload() {
        return mRealDownloader.startDownload();
    }

    @Override
    public boolean startDownload(String fileName) {
        return mRealDownloader.startDownload(fileName);
    }

    @Override
    public boolean stopAllDownload() {
        AppLog.log("VideoDownloadProxy",
                "mRealDownloader.stopAllDownload()");
        return mRealDownloader.stopAllDownload();
    }

    @Override
    public void stopAndClear() {
        mRealDownloader.stopAndClear();
    }

    @Override
    public boolean stopDownload() {
        return mRealDownloader.stopDownload();
    }

    @Override
    public boolean stopDownload(String fileName) {
        return mRealDownloader.stopDownload(fileName);
    }

    @Override
    public void unregisterListener(IQiyiDownloaderListener<DownloadObject> listener) {
        mListeners.remove(listener);
    }

    /**
     * 1、小红点刷新 3、图片地址刷新 4、下载状态刷新 5、修改下载方式(同时交给真实下载器)
     * 其他 key 直接交给真实下载器处理
     */
    @Override
    public boolean updateDownloadTasks(final List<String> ids, final int key,
                    final Object value) {
        // Every branch assigns r. Keys 1, 3 and 4 are handled entirely here on cached objects and
        // return true even when no id matched. Key 5 updates the cache, then also forwards and
        // returns the real downloader's result. Every other key is only forwarded.
        boolean r = false;
        AppLog.log("jdoe",
                (new StringBuilder())
                .append("updateDownloadTasks")
                .append(key)
                .toString());
        switch (key) {
        default:
            r = mRealDownloader.updateDownloadTasks(ids, key, value);
            break;
        case 1:
            AppLog.log("VideoDownloadProxy", "小红点刷新");
            List<DownloadObject> updateVideos = getVideosByIds(ids);
            for (Iterator<DownloadObject> iterator = updateVideos.iterator(); 
                            iterator.hasNext();) {
                DownloadObject video = iterator.next();
                // Only finished videos take the new clicked value, parsed from the String value by
                // StringUtils.toInt with 1 as its default argument. Other videos are still
                // persisted and reported, unchanged.
                if (video.status == DownloadStatus.FINISHED)
                    video.clicked = StringUtils.toInt((String) value, 1);
            }

            // Persistence is queued for every matched video before listeners are told. Listeners
            // are not called when no id matched.
            updateToDb(updateVideos);
            if (updateVideos.size() > 0) {
                for (Iterator<IQiyiDownloaderListener<DownloadObject>> iterator1 = mListeners.iterator(); iterator1.hasNext();) {
                    IQiyiDownloaderListener<DownloadObject> listener = iterator1.next();
                    listener.onUpdate(updateVideos);
                }

            }
            r = true;
            break;
        case 3:
            AppLog.log("VideoDownloadProxy", "图片地址刷新");
            updateVideos = getVideosByIds(ids);
            DownloadObject video;
            // The loop's update clause sets imgUrl after each next(), so every matched video gets
            // the same String value.
            for (Iterator<DownloadObject> iterator2 = updateVideos.iterator(); 
                            iterator2.hasNext(); 
                            video.imgUrl = (String) value)
                video = iterator2.next();

            updateToDb(updateVideos);
            if (updateVideos.size() > 0) {
                for (Iterator<IQiyiDownloaderListener<DownloadObject>> iterator3 = mListeners.iterator(); iterator3.hasNext();) {
                    IQiyiDownloaderListener<DownloadObject> listener = iterator3.next();
                    listener.onUpdate(updateVideos);
                }

            }
            r = true;
            break;
        case 4:
            AppLog.log("VideoDownloadProxy", "下载状态刷新");
            updateVideos = getVideosByIds(ids);
            // value must be an Integer here; any other type fails this cast before any video
            // changes.
            int newStatus = ((Integer) value).intValue();
            for (Iterator<DownloadObject> iterator5 = updateVideos.iterator(); 
                            iterator5.hasNext();) {
                DownloadObject downloadObject = iterator5.next();
                AppLog.log("jdoe",
                        (new StringBuilder())
                        .append("name = ")
                        .append(downloadObject.getFullName())
                        .toString());
                AppLog.log("jdoe",
                        (new StringBuilder())
                        .append("original status = ")
                        .append(downloadObject.status)
                        .toString());
                AppLog.log("jdoe",
                        (new StringBuilder())
                        .append("update status = ")
                        .append((Integer) value)
                        .toString());
                // Finished videos keep their status. For the others, 3 sets status -1, 0 sets 0,
                // and any other value leaves the status as it is. The video is still persisted and
                // reported either way.
                if (downloadObject.status != DownloadStatus.FINISHED) {
                    AppLog.log("jdoe",
                            (new StringBuilder())
                            .append("downloadObject = ")
                            .append(downloadObject.toString())
                            .toString());
                    if (newStatus == 3)
                        downloadObject.setStatus(-1);
                    else if (newStatus == 0)
                        downloadObject.setStatus(0);
                }
                AppLog.log("jdoe",
                        (new StringBuilder())
                        .append("later status = ")
                        .append(downloadObject.status)
                        .toString());
            }

            updateToDb(updateVideos);
            if (updateVideos.size() > 0) {
                for (Iterator<IQiyiDownloaderListener<DownloadObject>> iterator6 = mListeners.iterator(); iterator6.hasNext();) {
                    IQiyiDownloaderListener<DownloadObject> listener = iterator6.next();
                    listener.onUpdate(updateVideos);
                }

            }
            r = true;
            break;
        case 5:
            AppLog.log("VideoDownloadProxy",
                    "VideoDownloadProxy修改下载方式for大播放或HCDN");
            AppLog.log("VideoDownloadProxy",
                    (new StringBuilder())
                    .append("key = ")
                    .append(key)
                    .append(">>")
                    .append(value)
                    .toString());
            updateVideos = getVideosByIds(ids);
            // video is the variable declared in the key 3 branch, which shares the switch scope.
            // The update clause logs text and downloadWay after each change.
            for (Iterator<DownloadObject> iterator4 = updateVideos.iterator(); 
                            iterator4.hasNext(); 
                            AppLog.log("VideoDownloadProxy",
                                    (new StringBuilder())
                                                    .append("修改h后>>")
                                                    .append(video.text)
                                                    .append("--")
                                                    .append(video.downloadWay)
                                                    .toString())) {
                video = iterator4.next();
                AppLog.log("VideoDownloadProxy",
                        (new StringBuilder())
                        .append("修改前>>")
                        .append(video.text)
                        .append("--")
                        .append(video.downloadWay)
                        .toString());
                // Changing the download way also resets the completed size to 0 and clears
                // errorCode before the record is persisted.
                video.downloadWay = StringUtils.toInt(value, 0);
                video.setCompleteSize(0L);
                video.errorCode = "";
            }

            updateToDb(updateVideos);
            if (updateVideos.size() > 0) {
                for (Iterator<IQiyiDownloaderListener<DownloadObject>> iterator7 = mListeners.iterator(); iterator7.hasNext();) {
                    IQiyiDownloaderListener<DownloadObject> listener = iterator7.next();
                    listener.onUpdate(updateVideos);
                }

            }
            // Unlike keys 1, 3 and 4, this key is also passed to the real downloader, and its
            // result becomes the return value.
            r = mRealDownloader.updateDownloadTasks(ids, key, value);
            break;
        }
        return r;
    }


}
