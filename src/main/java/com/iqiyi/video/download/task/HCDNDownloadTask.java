/*
 * Adapts one DownloadBean to an external download engine task and runs it under the gradual task
 * manager. onStart builds an engine task from the bean's params, save path and login data, or
 * rebuilds it after an error. It wraps that task in a new runnable and submits the runnable to a
 * thread pool. The runnable's onPreExecute checks VIP access and the engine task, prepares the
 * save directory and starts the engine. onRepeatExecute then copies size and speed into the bean
 * until an engine callback or the target file ends the loop, and onPostExecute reports success or
 * error to the host. onEndError sets mRetrying, so the next onStart discards the old engine task.
 */
package com.iqiyi.video.download.task;

import android.content.Context;

import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.engine.taskmgr.XGradualMgrTaskExecutor;
import com.iqiyi.video.download.utils.DebugCenter;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadStat;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.XStorageUtil;
import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.HCDNTaskCallback;

import java.io.File;
import java.util.Random;
import java.util.concurrent.Future;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.UserTools;

/**
 * HCDN下载任务适配类
 * 
 */
public class HCDNDownloadTask extends XGradualMgrTaskExecutor<DownloadBean> {

    private static final String TAG = "HCDNDownloadTask";
    /**
     * Handed to every runnable this task creates, so each runnable can destroy the engine tasks it
     * finishes with.
     */
    public HCDNDownloaderCreator mInnerHCDNCreator;
    private Context mContext;
    /**
     * Handle returned by DownloadThreadUtil.execute for the current runnable; pause and abort
     * cancel it with interruption, then drop it.
     */
    private Future mFuture;
    /**
     * Set only while a run is in flight: onStart refuses to launch a second runnable while it is
     * non-null, and onAbort, onPause, onEndError and onEndSuccess clear it.
     */
    private HCDNDownloaderRunnable mRunnable;
    /**
     * Engine task kept across pause and resume; onStart replaces it only when it is null or
     * mRetrying is set.
     */
    private HCDNDownloaderTask mInnerTask;
    /**
     * This is static and shared by all tasks. Each task tracks its own need to recreate its engine
     * task in mRetrying.
     */
    public static boolean isRetrying = false;
    /**
     * Set by onEndError and consumed by onStart; volatile so that a write from one thread is seen
     * by a start on another.
     */
    private volatile boolean mRetrying = false;
    private RequestController mDbController;
    /**
     * True from construction until the first onStart that submits a runnable.
     */
    private boolean firstStart;

    public HCDNDownloadTask(Context context, DownloadBean data, int initStatus, HCDNDownloaderCreator creator,
            RequestController controller) {
        super(data, initStatus);
        this.mContext = context;
        mInnerHCDNCreator = creator;
        mDbController = controller;
        firstStart = true;
    }

    /**
     * Takes the initial status from the bean itself.
     */
    public HCDNDownloadTask(Context context, DownloadBean data, HCDNDownloaderCreator creator,
            RequestController controller) {
        this(context, data, data.getStatus(), creator, controller);
    }

    /**
     * Returns null when the creator is null or its CreateTask returns null. onStart still submits
     * the runnable in that case, and onPreExecute turns the missing task into error "8004". The
     * file path joins save dir and file name, e.g. dir "/sd/dl" and file "a.qsv" give
     * "/sd/dl/a.qsv".
     */
    protected static HCDNDownloaderTask createTask(Context context, DownloadBean data, HCDNDownloaderCreator creator) {
        if (null == creator) {
            AppLog.log(TAG, "创建时传入的HCDNDownloaderCreator为null");
            return null;
        }
        AppLog.log(TAG, "createTask>>>fileName = " + data.getSaveFile());
        File saveFile = new File(data.getSaveDir(), data.getSaveFile());
        
        String album_id = (String) data.getParams("album_id");
        String tvId = (String) data.getParams("tv_id");
        String vid = (String) data.getParams("vid");
        String file_path = saveFile.getAbsolutePath();
        String user_uuid = DownloadStat.getLocalUUID(context);
        String passport_id = null;
        String passport_cookie = null;
        // Without user info or a login response, passport id and cookie stay null and the engine
        // task is created without them.
        if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
            passport_cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
            passport_id = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
        }
        String qypid = QYVideoLib.getQiyiId();
        // The vip param is cast to Integer and passed through DownloadUtil.toI with 0 as its
        // second argument; only a positive result counts as VIP, e.g. 1 is VIP and 0 is not.
        boolean isVip = DownloadUtil.toI((Integer) data.getParams("vip"), 0) > 0;
        // 不在日志中输出cookie的值
        AppLog.log(TAG, "\nalbumid = " + album_id + "\ntvid= " + tvId + "\nvid = " + vid + "\nfile_path = "
                + saveFile.getAbsolutePath() + "\nuser_uuid = " + user_uuid + "\nqypid = " + qypid + "\nisVip="
                + isVip + "\npassport_id = " + passport_id + "\npassort_cookie = "
                + (passport_cookie == null ? "null" : "***"));
        HCDNDownloaderTask task = creator.CreateTask(album_id, tvId, vid, file_path, user_uuid, passport_id,
                passport_cookie, qypid, isVip);
        if (task == null) {
            AppLog.log(TAG, "HCDNDownloaderTask>>>CreateTask为空！！");
        } else {
            AppLog.log(TAG, "HCDNDownloaderTask.toString() = " + task.toString()
                    + "\nHCDNDownloaderTask.hashCode() = " + task.hashCode());
        }
        return task;
    }

    @Override
    public long getCompleteSize() {
        // Reads the bean, which onRepeatExecute keeps up to date from the engine.
        return getBean().getCompleteSize();
    }

    /**
     * 中断下载，停止联网
     */
    @Override
    protected boolean onAbort() {
        AppLog.log(TAG, "onAbort>>" + getBean().getName());
        // Returns false when nothing is running. Otherwise it uses stop(), which also sets
        // isCallStop, whereas onPause only calls cancel() and leaves that flag false.
        if (mRunnable == null) {
            return false;
        } else {
            mRunnable.stop();
            mRunnable = null;
            if (mFuture != null) {
                mFuture.cancel(true);
                mFuture = null;
            }
            return true;
        }
    }

    /**
     * 下载报错结束任务
     * 
     * @param errorCode
     *                  错误码
     * @param neednotify
     *                  是否需要通知外界
     * @return true 成功 false 失败
     */
    @Override
    protected boolean onEndError(String errorCode, boolean neednotify) {
        AppLog.log(TAG, "onEndError>>" + getBean().getName());
        getBean().setErrorCode(errorCode);
        // Makes the next onStart build a fresh engine task. The error is also appended to a file
        // as "id=code#", e.g. bean id "v1" and code "8-5" give "v1=8-5#".
        mRetrying = true;
        // 插入错误码到文件
            String errorPath = FileUtils.getDownloadVideoErrorCodePath(mContext, "downloadError.txt");
            String content = getBean().getId() + "=" + errorCode + "#";
            AppLog.log(TAG, "errorInfo = " + content);
            FileUtils.errorCodeToAccessFile(errorPath, content);
        // Clearing the runnable lets a later onStart submit a new one.
        mRunnable = null;
        return true;
    }

    /**
     * 下载成功
     * 
     * @return true 成功 false 失败
     */
    @Override
    protected boolean onEndSuccess() {
        AppLog.log(TAG, "onEndSuccess>>" + getBean().getName());
        mRunnable = null;
        return true;
    }

    /**
     * 下载暂停任务
     * 
     * @return true 成功 false 失败
     */
    @Override
    protected boolean onPause() {
        AppLog.log(TAG, "onPause>>" + getBean().getName());
        if (mRunnable == null) {
            AppLog.log(TAG, "HCDNDownloaderTask onPause>>>mRunnable =null ");
            return false;
        } else {
            // Pause cancels without stop(), and mInnerTask is kept, so a resume reuses the same
            // engine task.
            mRunnable.cancel();
            mRunnable = null;
            if (mFuture != null) {
                mFuture.cancel(true);
                mFuture = null;
            }
            return true;
        }
    }

    /**
     * 下载启动
     * 
     * @return true 成功 false 失败
     */
    @Override
    protected boolean onStart() {
        AppLog.log(TAG, "onStart>>" + getBean().getName());
        AppLog.log(TAG, "onStart>>HCDN version = " + DebugCenter.hcdn_version);
        // 如果开启了下载重试功能，这里要重新创建
        if (mRetrying) {
            mRunnable = null;
            mInnerTask = null;
            mInnerTask = createTask(mContext, getBean(), mInnerHCDNCreator);
            isRetrying = false;
            mRetrying = false;
        }
        // A runnable already in flight means this start is rejected with false, so the same
        // download is never submitted twice.
        if (mRunnable != null) {
            return false;
        } else {
            // Clears any error code left by an earlier failed attempt.
            getBean().setErrorCode("");
            // createTask may still return null here; onPreExecute reports that case.
            if (mInnerTask == null) {
                mInnerTask = createTask(mContext, getBean(), mInnerHCDNCreator);
            }
            // Each start uses a new runnable; setInnerTask registers it as the engine task's
            // callback before it is submitted.
            mRunnable = new HCDNDownloaderRunnable(mContext, this, mDbController, mInnerHCDNCreator);
            mRunnable.setInnerTask(mInnerTask);
            mFuture = DownloadThreadUtil.execute(mRunnable);
            if (firstStart) {
                firstStart = false;
            }
            return true;
        }
    }

    /**
     * HCDN下载实现类
     * 
     */
    public static class HCDNDownloaderRunnable extends XInfiniteRetryRunnable<DownloadBean>
            implements HCDNTaskCallback {

        /**
         * Written by engine callbacks and read by the polling loop, possibly from different
         * threads, hence volatile. isError and isSuccess decide what onPostExecute reports.
         */
        private volatile boolean isSuccess,isError,isCallStop;
        private Context mContext;
        private XGradualMgrTaskExecutor<DownloadBean> mHost;
        private RequestController mDbController;
        private DownloadTimer mTimer;
        private HCDNDownloaderTask mInnerTask;
        private File qsvFile;
        private String errorCode;
        /**
         * Milliseconds returned by getRetryInterval; finiteRetry resets it to the same 1000.
         */
        private long retryInterval = 1 * 1000;
        private HCDNDownloaderCreator creator;
        /**
         * Attempt counter fed to the sleep-time calculators. It resets to 0 when finite retries
         * run out, or when progress advances while the download view is not visible.
         */
        private int retry = 0;

        public HCDNDownloaderRunnable(Context context,
                XGradualMgrTaskExecutor<DownloadBean> host, RequestController controller,HCDNDownloaderCreator creator) {
            super();
            mContext = context;
            mHost = host;
            mDbController = controller;
            mTimer = new DownloadTimer();
            this.creator = creator;
            this.qsvFile = new File(getBean().getSaveDir(), getBean().getSaveFile());
            this.isCallStop = this.isSuccess = this.isError = false;
        }

        /**
         * 有限重试函数
         * 
         */
        final void finiteRetry() {
            // Stops and destroys the current engine task before waiting, so the restarted host
            // builds a new one.
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                creator.DestroryTask(mInnerTask);
                mInnerTask = null;
            }
            int sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(new Random(), retry, 18);
            // A sleep time of -1 from getSleepTimeForfiniteRetry ends retrying: the counter resets
            // and the host is paused rather than restarted.
            if (sleepTime == -1) {
                AppLog.log(TAG, "有限重试结束");
                retry = 0;
                mHost.pause();
            } else {
                AppLog.log(TAG, "有限重试 = " + retry);
                retryInterval = 1000;
                retry++;
                String msg = "retry = " + retry + ">>>sleepTime =" + sleepTime;
                AppLog.log(TAG, msg);
                FileUtils.stringToAccessFile("hcdnRetry.txt",
                        msg);
                DownloadUtil.sleep(true, sleepTime);
                AppLog.log(TAG, "有限重试创建任务");
                mHost.start(1);
            }
        }

        /**
         * 无限重试方式：延时重试
         */
        final void infiniteRetry() {
            AppLog.log(TAG, "infiniteRetry");
            // Unlike finiteRetry, there is no stop condition here: every call sleeps for the
            // computed time and then restarts the host with start(1).
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                creator.DestroryTask(mInnerTask);
                mInnerTask = null;
            }
            int sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(new Random(), retry);
            AppLog.log(TAG, "无限重试 = " + retry);
            retry++;
            String msg = "retry = " + retry + ">>>sleepTime =" + sleepTime;
            AppLog.log(TAG, msg);
            FileUtils.stringToAccessFile("hcdnRetry.txt",
                    msg);
            DownloadUtil.sleep(true, sleepTime);
            AppLog.log(TAG, "无限重试>>>重新启动任务");
            mHost.start(1);
        }

        @Override
        public DownloadBean getBean() {
            // The runnable has no bean of its own; it reads and updates the host's bean, so
            // progress written here is what getCompleteSize returns.
            return mHost.getBean();
        }

        @Override
        public long getRetryInterval(long arg0) {
            return retryInterval;
        }

        public boolean isCallStop() {
            return isCallStop;
        }

        @Override
        public void OnComplete(HCDNDownloaderTask task) {
            AppLog.log(TAG, "HCDNDownloaderTask onComplete()>>>" + getBean().getName());
            isSuccess = true;
        }

        @Override
        public void OnError(HCDNDownloaderTask task, int error) {
            AppLog.log(TAG, "HCDNDownloaderTask OnError()>>>"
                    + getBean().getName() + ",error:" + error);
            // When OnComplete has already arrived, error -1 is ignored, so the download still ends
            // as a success.
            if (isSuccess) {// 说明OnComplete先调用了
                if (error == -1) {
                    AppLog.log(TAG, "onComplete>>>OnError>>-1");
                    isError = false;
                    return;
                }
            }
            // Codes -369 and -10003 schedule a RestartRunnable on the thread pool, and -372 pauses
            // the host; none of these set isError, so the polling loop does not end on them.
            if (error == -369 || error == -10003) {
                DownloadThreadUtil.execute(new RestartRunnable(this));
                isError = false;
            } else if (error == -372) {
                mHost.pause();
                isError = false;
            } else {
                // Any other code is prefixed with "8", e.g. error -5 becomes "8-5", and isError
                // makes the next onRepeatExecute return true.
                this.errorCode = "8" + String.valueOf(error);
                isError = true;
            }
        }

        @Override
        public void OnProcess(HCDNDownloaderTask task, long arg1, long arg2) {
            AppLog.log(TAG, getBean().getName() + ">>>HCDNDownloaderTask OnProcess() total = "
                    + arg1 + ">>>pos = " + arg2);
        }

        @Override
        public void OnStartTaskSuccess(HCDNDownloaderTask task) {
            AppLog.log(TAG, getBean().getName() + ">>>HCDNDownloaderTask OnStartTaskSuccess()");
        }

        public void setCallStop(boolean isCallStop) {
            this.isCallStop = isCallStop;
        }

        /**
         * 设置Runnable的内部m task。这个m task是HCDNDownloaderTask
         */
        public void setInnerTask(HCDNDownloaderTask task) {
            AppLog.log(TAG, "HCDNDownloaderRunnable>>>setInnerTask");
            // Registering this runnable routes OnComplete, OnError and the other callbacks here; a
            // null task is left for onPreExecute to reject.
            mInnerTask = task;
            if (mInnerTask != null) {
                mInnerTask.RegisterTaskCallback(this);
            }
        }

        /**
         * 停止下载
         */
        public void stop() {
            AppLog.log(TAG, "HCDNDownloaderRunnable>>>stop");
            isCallStop = true;
            this.cancel();
        }

        @Override
        public void onCancelled(DownloadBean result) {
            AppLog.log(TAG, result.getName() + ">>>onCancelled");
            // Ends timing, tells the host the pause finished and stops the engine task without
            // destroying it, because the host task still holds it for the next onStart.
            mTimer.end(result, mDbController);
            mHost.pauseFinish();
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
            }
        }

        @Override
        public void onPostExecute(DownloadBean result) {
            AppLog.log(TAG, "onPostExecute");
            mTimer.end(result, mDbController);
            // The error branch takes priority over success. If less than 1 MB (1*1024*1024 bytes)
            // remains in the save directory, the engine's code is replaced by "0003" before it
            // goes to endError.
            if (isError) {
                AppLog.log(TAG, "HCDNDownloader下载失败，"+ result.getName() +",errorCode:"
                        + errorCode);
                // 判断空间是否已满，如果存储已满直接报错
                AppLog.log(TAG, "检测容量是否已满？");
                if (XStorageUtil.isFull(result.getSaveDir(), 1 * 1024 * 1024)) {
                    AppLog.log(TAG, "存储已满，无法下载...");
                    errorCode = "0003"; // 改为存储已满错误
                }
                mTimer.end(result, mDbController);
                mHost.endError(errorCode, true);
                // This flag is static and shared by every HCDNDownloadTask. It is set after
                // endError; the task itself is marked for a fresh engine task in onEndError.
                HCDNDownloadTask.isRetrying = true; // 出错标志位
            } else if (isSuccess) {
                AppLog.log(TAG, "HCDNDownloader下载完成，"+ result.getName());
                mHost.endSuccess();
            }
            // Once the run has finished, success or error, the engine task is stopped and
            // destroyed and the runnable forgets it.
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                creator.DestroryTask(mInnerTask);
                mInnerTask = null;
            }
        }

        @Override
        public boolean onPreExecute(DownloadBean bean) {
            AppLog.log(TAG, bean.getName() + ">>>isSuccess = " + isSuccess);
            AppLog.log(TAG, bean.getName() + ">>>onPreExecute()1");
            boolean ret = true;
            // Uses the same vip conversion as createTask. A VIP item for a non-VIP user fails with
            // "0008" before the engine is touched.
            boolean isVIP = DownloadUtil.toI((Integer) bean.getParams("vip"), 0) > 0;
            // 如果不是VIP用户，并且影片是VIP影片，则直接报错
            if (isVIP && !UserTools.isVip(null)) {  // 普通用户不能下载vip影片
                AppLog.log(TAG, "不是VIP用户，并且影片是VIP影片，则直接报错");
                errorCode = "0008";
                ret = false;    
                return ret;
            }
            // 检查任务是否创建成功
            if (mInnerTask == null) {
                AppLog.log(TAG, bean.getName() + ">>>HCDNDownloader任务创建失败");
                ret = false;
                errorCode = "8004";
                return ret;
            }
            AppLog.log(TAG, bean.getName() + ">>>onPreExecute()4");
            // Timing starts only after both checks pass; onPreExecuteError still calls mTimer.end
            // on the failure paths.
            mTimer.start();
            // 检测目录是否存在,如果不存在，创建目录。
            File file = new File(bean.getSaveDir());
            if (!file.exists()) {
                boolean result = file.mkdirs();
                AppLog.log(TAG, file.getAbsolutePath() + ",文件夹不存在，创建文件夹！result:" + result);
            }
            boolean exists = file.exists();
            boolean canWrite = file.canWrite();
            AppLog.log(TAG, file.getAbsolutePath() + ",文件夹exist:" + exists + ",canWrite:" + canWrite);
            // File.delete removes only empty directories, so the delete result is logged and not
            // acted upon.
            if (exists && !canWrite) {// 文件夹存在且不可写，尝试删除文件夹
                boolean delete = file.delete();
                AppLog.log(TAG, file.getAbsolutePath() + "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:" + delete);
            }
            // 开始引擎下载
            AppLog.log(TAG, bean.getName() + ">>>HCDNStart()>>start");
            // startFinish is signalled whether or not the engine started. A false result is
            // returned with errorCode "8005", which onPreExecuteError passes to endError.
            ret = mInnerTask.Start();
            AppLog.log(TAG, bean.getName() + ">>>Start,result:" + ret);
            mHost.startFinish();
            AppLog.log(TAG, bean.getName() + ">>>onPreExecute()5");
            if (!ret) {
                errorCode = "8005";
            }
            return ret;
        }

        @Override
        public void onPreExecuteError(DownloadBean result) {
            AppLog.log(TAG, "onPreExecuteError");
            mTimer.end(result, mDbController);
            mHost.endError(errorCode, true);
            if (mInnerTask != null) {
                mInnerTask.Stop(0);
                creator.DestroryTask(mInnerTask);
                mInnerTask = null;
            }        
        }

        @Override
        public boolean onRepeatExecute(DownloadBean bean) {

            AppLog.log(TAG, bean.getName() + ">>>onRepeatExecute");
            AppLog.log(TAG, bean.getName() + ">>isSuccess = " + isSuccess + ">>isError = " + isError);
            // 1.获得文件总大小
            long totalSize = mInnerTask.GetFileSize();
            // A size of 0 from the engine is ignored, so the bean keeps the last known total.
            if (totalSize != 0 && totalSize != bean.getTotalSize()) {
                bean.setTotalSize(totalSize);
            }
            // 2.获得下载完成大小
            long completeSize = mInnerTask.GetDownloadSize();
            // Progress never moves backwards or past the total. For example, with total 100 and
            // stored 40, an engine value of 120 or 30 leaves 40, while 60 stores 60.
            if (completeSize > bean.getTotalSize()) {
                // 底层库有时会返回大于文件大小的值
                bean.setCompleteSize(bean.getCompleteSize());
            } else {
                if (completeSize >= bean.getCompleteSize()) {
                    bean.setCompleteSize(completeSize);
                    if (!DownloadConstance.isDownloadViewVisible) {
                        retry = 0; // 只要继续下，就重置索引
                    }
                }
            }
            // 3.获得下载速率
            bean.setSpeed(mInnerTask.GetSpeed(1)*1024L);
            AppLog.log(TAG, bean.getName() + ">>>HCDNDownloader下载中，已下载大小:"+ completeSize
                    + "总大小:" + totalSize + ","
                    + DownloadUtil.calculatePercent(completeSize, totalSize) + "%");

            // 通知wrapper可以进行预加载了
            if (!DownloadUtil.toB(
                    (Boolean) bean.getParams("download_play"), false)
                    && DownloadUtil.testCanDownloadPlay(bean)) {
                bean.setParams("download_play", true);
            }

            // 更新进度信息
            mHost.notifyDoing(-1);
            // The presence of the target file counts as success even when OnComplete has not been
            // received.
            if (qsvFile.exists()) {
                AppLog.log(TAG, bean.getName() + "QSV文件存在");
                isSuccess = true;
            }
            // Returning true ends polling and leads to onPostExecute; false keeps polling.
            return isError || isSuccess;
        }

    }

}
