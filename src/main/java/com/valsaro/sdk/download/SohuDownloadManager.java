/*
 * A single shared download manager that ties every operation to the current appKey and forwards it
 * to the BaseDownloadManager methods. The base class reports events through the protected on*
 * hooks, which pass them to the registered IDownloadStateListener and IListChangedListener
 * objects. A hook passes an event on only when its appKey equals the current one. getInstance
 * swaps the appKey on an existing instance, so from that point on, events and operations follow
 * the new key. destroy stops this key's tasks, empties both listener lists and drops the
 * singleton, so the next getInstance builds a new manager.
 */
package com.valsaro.sdk.download;

import android.content.Context;

import com.valsaro.base.download.BaseDownloadManager;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.AppendUsersLogItem;
import com.valsaro.base.utils.AppContext;
import com.valsaro.base.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SohuSDK外部开发者使用的直接操作视频下载的类<br/>
 * <p>
 * appKey请务必提供，下载任务均按appKey区分<br/>
 */
public class SohuDownloadManager extends BaseDownloadManager {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. The product is computed in int
     * arithmetic, fits below the int limit, and is then widened to long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Created and updated inside the synchronized getInstance, and set back to null by destroy.
     */
    private static SohuDownloadManager instance;
    /**
     * 下载列表变更相关监听集合
     */
    private List<IListChangedListener> listChangedListeners = new ArrayList<IListChangedListener>();

    /**
     * Holds per-task update listeners. Changes to the list and loops over it each lock on the list
     * object itself.
     */
    private List<IDownloadStateListener> downloadStateListeners = new ArrayList<IDownloadStateListener>();
    /** 每次对下载相关操作时必须提供，否则下载任务无法找到 */
    private volatile String appKey;

    /**
     * Private, so getInstance is the only way to create the manager.
     */
    private SohuDownloadManager(Context ctx, String appKey) {
        super(ctx);
        this.appKey = appKey;
    }

    private void sendAppendUsersLog() {
        // The log item is sent when more than ONE_DAY has passed since the stored time. If no time
        // has been stored, the default of 0 makes the difference equal to the current epoch
        // millis, so the item is sent. At exactly 86,400,000 ms after the stored time, the strict
        // > does not send.
        if (System.currentTimeMillis()
                - PreferenceUtils
                        .getLong(AppContext.getContext(), "last_send_appenduser_time", 0L) > ONE_DAY) {
            LogManager.d("AppLog", "sendNetworkLog start");
            Logger.log(new AppendUsersLogItem());
        }
    }

    /**
     * On later calls, only the appKey is replaced and ctx is ignored, so the Context passed on the
     * first call stays in use until destroy.
     */
    public static synchronized SohuDownloadManager getInstance(Context ctx, String appKey) {
        if (instance == null) {
            instance = new SohuDownloadManager(ctx, appKey);
        } else {
            instance.appKey = appKey;
        }
        return instance;
    }

    @Override
    protected void onTaskUpdated(DownloadInfo downloadInfo) {
        // Only tasks whose appKey equals the current one reach listeners. The size check avoids
        // taking the lock when no one is registered.
        if (downloadInfo != null && downloadInfo.getAppKey().equals(appKey)
                && downloadStateListeners != null && downloadStateListeners.size() > 0) {
            // Callbacks run while the list lock is held, so add or delete calls from other threads
            // wait until every listener has returned.
            synchronized (downloadStateListeners) {
                for (IDownloadStateListener downloadStateListener : downloadStateListeners) {
                    downloadStateListener.onUpdate(downloadInfo);
                }
            }
        }
    }

    @Override
    protected void onTaskStateChanged(DownloadInfo downloadInfo, int result) {
        // The base class's result code is handed on unchanged as the add result, which listeners
        // read against the ADD_RESULT_ constants.
        if (downloadInfo != null && downloadInfo.getAppKey().equals(appKey)
                && listChangedListeners != null && listChangedListeners.size() > 0) {
            synchronized (listChangedListeners) {
                for (IListChangedListener listChangedListener : listChangedListeners) {
                    listChangedListener.add(downloadInfo, result);
                }
            }
        }
    }

    @Override
    protected void onTasksRemoved(String appKey, List<Long> taskIds, int result) {
        // The incoming appKey is checked for null before the comparison, so a removal reported
        // with no appKey is dropped.
        if (appKey != null && appKey.equals(this.appKey) && listChangedListeners != null
                && listChangedListeners.size() > 0) {
            synchronized (listChangedListeners) {
                for (IListChangedListener listChangedListener : listChangedListeners) {
                    listChangedListener.remove(appKey, taskIds, result);
                }
            }
        }
    }

    /**
     * contains uses equals, so registering the same listener twice leaves one entry and it is
     * notified once per event.
     */
    public void addDownloadListener(IDownloadStateListener listener) {
        if (listener != null) {
            synchronized (downloadStateListeners) {
                if (!downloadStateListeners.contains(listener)) {
                    downloadStateListeners.add(listener);
                }
            }
        }
    }

    /**
     * 添加到下载列表中
     * 
     * @param downloadInfo
     *            要添加的下载任务
     */
    @Override
    public void addDownloadTask(DownloadInfo downloadInfo) {
        // The daily log check runs before the task is handed to the base class, on every add call.
        sendAppendUsersLog();
        super.addDownloadTask(downloadInfo);
    }

    public void addListChangedListener(IListChangedListener listChangedListener) {
        if (listChangedListener != null) {
            synchronized (listChangedListeners) {
                if (!listChangedListeners.contains(listChangedListener)) {
                    listChangedListeners.add(listChangedListener);
                }
            }
        }
    }

    @Override
    protected void onTasksLoaded(String appKey, List<DownloadInfo> downloadInfos) {
        if (appKey != null && appKey.equals(this.appKey) && listChangedListeners != null
                && listChangedListeners.size() > 0) {
            synchronized (listChangedListeners) {
                for (IListChangedListener listChangedListener : listChangedListeners) {
                    listChangedListener.init(downloadInfos);
                }
            }
        }
    }

    /**
     * indexOf and remove(index) take out the first equal entry; since addDownloadListener blocks
     * duplicates, that is the only one.
     */
    public void deleteDownloadListener(IDownloadStateListener listener) {
        if (listener != null) {
            synchronized (downloadStateListeners) {
                int index = downloadStateListeners.indexOf(listener);
                if (index > -1) {
                    downloadStateListeners.remove(index);
                }
            }
        }
    }

    /**
     * 删除指定下载任务
     * 
     * @param taskId
     */
    public void deleteDownloadTask(long taskId) {
        // The current appKey is used, so the taskId is resolved among the tasks of whatever appKey
        // the latest getInstance set.
        deleteTask(appKey, taskId);
    }

    public void deleteDownloadTask(List<Long> taskIds) {
        deleteTasks(appKey, taskIds);
    }

    public void deleteListChangedListener(IListChangedListener listChangedListener) {
        if (listChangedListener != null) {
            synchronized (listChangedListeners) {
                int index = listChangedListeners.indexOf(listChangedListener);
                if (index > -1) {
                    listChangedListeners.remove(index);
                }
            }
        }
    }

    /**
     * 销毁下载资源：清空所有监听并停止全部下载任务
     */
    @Override
    public void destroy() {
        // After the base teardown, the listeners are cleared before stopAllDownloadTask runs, so
        // state changes caused by stopping reach no listener. stopAllDownloadTask still uses the
        // current appKey.
        super.destroy();
        if (listChangedListeners != null) {
            listChangedListeners.clear();
        }

        if (downloadStateListeners != null) {
            downloadStateListeners.clear();
        }
        stopAllDownloadTask();
        // Clearing the singleton makes the next getInstance build a new manager with the Context
        // and appKey it is given.
        instance = null;
    }

    public List<DownloadInfo> getAllCompletedTask() {
        return getCompletedTasks(appKey);
    }

    public List<DownloadInfo> getAllNotCompletedTask() {
        return getNotCompletedTasks(appKey);
    }

    public List<DownloadInfo> getAllTask() {
        return getAllTasks(appKey);
    }

    @Override
    /**
     * 获取指定目录剩余的存储空间大小，可看作SD卡剩余空间
     * @param st 存储路径
     * @return 剩余的存储空间
     */
    public int readStorageSize(String st) {
        // Passes the path unchanged to the base implementation and returns its result.
        return super.readStorageSize(st);
    }

    @Override
    /**
     * 获取指定目录能存储的总空间大小，可看作SD卡最大空间
     * @param st 存储路径
     * @return 存储的总空间
     */
    public int readStorageTotalSize(String st) {
        return super.readStorageTotalSize(st);
    }

    /**
     * 重新开始指定下载任务
     * 
     * @param taskId
     */
    public void resumeDownloadTask(long taskId) {
        resumeTask(appKey, taskId);
    }

    /**
     * 设置下载的网络类型
     * 
     * @param perferredNetType
     *            期望下载的网络类型，可选参数：{@link DownloadInfo#DOWNLOAD_ONLY_MOBILE}
     *            <p>
     *            {@link DownloadInfo#DOWNLOAD_WIFI_AND_MOBILE}
     *            <p>
     *            {@link DownloadInfo#DOWNLOAD_ONLY_WIFI }
     */
    @Override
    public void setDownloadNetType(int perferredNetType) {
        // Hands the value to the base class without checking it.
        super.setDownloadNetType(perferredNetType);
    }

    /**
     * 开始所有暂停或等待下载的任务
     */
    public void startAllDownloadTask() {
        // Applies only to tasks under the current appKey; tasks of other keys are left alone.
        startAllTasks(appKey);
    }

    /**
     * 暂停所有正在下载的任务
     */
    public void stopAllDownloadTask() {
        stopAllTasks(appKey);
    }

    /**
     * 暂停指定下载任务
     * 
     * @param taskId
     */
    public void stopDownloadTask(long taskId) {
        stopTask(appKey, taskId);
    }

    public void stopDownloadTask(List<Long> taskIds) {
        // Stops the given tasks under the current appKey, the same way deleteDownloadTask(List)
        // deletes them.
        stopTasks(appKey, taskIds);
    }

}
