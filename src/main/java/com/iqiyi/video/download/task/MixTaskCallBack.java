/*
 * Receives the reply to a MixDownloadTask's download-way request and decides how the download
 * continues. A String reply is parsed into CodeRateInfo. On success, params such as episode,
 * duration and vid are stored on the bean, and the first fitting way is chosen in this order:
 * big-core HCDN, own HCDN, HP/P2P from pps_url, an F4vJsonDownloadTask on a worker thread, or CDN
 * from mp4_url. Network errors and empty replies are retried by posting message 1, which carries
 * this callback, to the task's handler after a delay. cancel clears a flag that is checked before
 * each evolved task is started.
 */
package com.iqiyi.video.download.task;

import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.download.database.DBTaskUpdateDownloadBean;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.XMgrTaskExecutor;
import com.iqiyi.video.download.engine.taskmgr.XTaskMgr;
import com.iqiyi.video.download.utils.DebugCenter;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.Random;

import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.deliver.utils.FileUtils;
import org.velreren.android.corejar.engine.XFilter;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.basecore.utils.StringUtils;

class MixTaskCallBack extends IDataTask.AbsOnAnyTimeCallBack implements XSwitcher
{
    final MixDownloadTask task;
    /**
     * Volatile, so a write made by cancel on one thread is visible to isOn reads on another.
     */
    private volatile boolean enabled;
    /**
     * Counts retries made while the download view is hidden. It starts at the constructor value
     * and is reset to 0 when the view is visible or when the retry limit is reached.
     */
    private int finiteRetryCount;//有限重试次数
    /**
     * Shared by the unlimited network retries and the empty-reply retries, so increments from
     * either path count toward the MIX_RETRY_COUNT check.
     */
    private int retryCount;//无限重试次数

    /**
     * Both counters start from the same value, and the callback starts enabled.
     */
    MixTaskCallBack(final MixDownloadTask task, final int retryCount) {
        this.task = task;
        this.retryCount = retryCount;
        this.finiteRetryCount = retryCount;
        this.enabled = true;
    }
    
    public void cancel() {
        this.enabled = false;
    }
    
    @Override
    public boolean isOn() {
        return this.enabled;
    }
    
    @Override
    public void onNetWorkException(final Object... array) {
        // what=1 with this callback as obj matches MixDownloadHandler's case 1. The message is
        // obtained up front but sent only on the retry paths.
        final Message message = this.task.mHandler.obtainMessage(1, this);
        final Random random = new Random();
        // While the download view is visible, retries never stop, and the finite counter is
        // cleared so a later hidden-view phase starts fresh.
        if (DownloadConstance.isDownloadViewVisible) {
            this.finiteRetryCount = 0;
            int sleepTimeForInfiniteRetry;
            //无限重试
            sleepTimeForInfiniteRetry = DownloadUtil.getSleepTimeForInfiniteRetry(random, this.retryCount);
            ++this.retryCount;
            AppLog.log("MixDownloadTask", task.getBean().getName()  + ">>>无限重试>>>onNetWorkException>>>sleepTime = " + sleepTimeForInfiniteRetry + ">>retry = " + this.retryCount);
            this.task.mHandler.sendMessageDelayed(message, sleepTimeForInfiniteRetry);
        }
        else {
            int sleepTimeForfiniteRetry;
            //有限重试
            sleepTimeForfiniteRetry = DownloadUtil.getSleepTimeForfiniteRetry(random, this.finiteRetryCount, MixDownloadTask.MAX_FINITE_RETRY_COUNT);
            // The code treats -1 as "no more retries": the counter is reset and the task is paused
            // instead of posting the message.
            if (sleepTimeForfiniteRetry == -1) {
                this.finiteRetryCount = 0;
                AppLog.log("MixDownloadTask", "有限重试>>>onNetWorkException>>>重试次数达到3");
                this.task.onPause();
            }
            else {
                ++this.finiteRetryCount;
                AppLog.log("MixDownloadTask", task.getBean().getName()  + ">>>有限重试>>>onNetWorkException>>>sleepTime = " + sleepTimeForfiniteRetry + ">>finiteRetry = " + this.finiteRetryCount);
                this.task.mHandler.sendMessageDelayed(message, sleepTimeForfiniteRetry);
            }
        }
    }
    
    @Override
    public void onPostExecuteCallBack(final Object... os) {
        AppLog.print("MixDownloadTask", task.getBean().getName() + ",onPostExecuteCallBack()");
        // A cancelled callback ignores the reply entirely, with no bean updates, retries or
        // errors.
        if (!this.isOn()) {
            AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式时，有一个任务已经被cancel,所以直接结束！");
        }
        else {
            AppLog.print("MixDownloadTask", "------->response: " + os[0]);
            if (AppLog.isDebug() && (os[0] == null || os[0] instanceof String)) {
                FileUtils.stringToFile(this.task.mContext, "downloadinfo.txt", (String) os[0]);
            }
            if (os[0] != null && os[0] instanceof String) {
                final String albumId = (String) this.task.getBean().getParams("album_id");
                final String tvId = (String) this.task.getBean().getParams("tv_id");
                // resType is only logged in this method.
                final int resType = DownloadUtil.toI((Integer) this.task.getBean().getParams("res_type"), -1);
                final CodeRateInfo codeRateInfo = new CodeRateInfo(albumId, tvId);
                // Success needs both a successful parse and at least one non-empty address among
                // mp4_url, pps_url and f4v_url.
                if (codeRateInfo.getResourceInfoByType((String) os[0], 0) && (!StringUtils.isEmpty(codeRateInfo.mp4_url) || !StringUtils.isEmpty(codeRateInfo.pps_url) || !StringUtils.isEmpty(codeRateInfo.f4v_url))) {
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ">>>get 调度地址l success! 用户所选码流：" + resType + "<<<");

                    this.task.getBean().setParams("episode", codeRateInfo.episode);
                    this.task.getBean().setParams("duration", codeRateInfo.videoDuration); //视频总时长
                    this.task.getBean().setParams("vid", codeRateInfo.vid);

                    AppLog.log("MixDownloadTask", task.getBean().getName() + ">>vid = " + codeRateInfo.vid);
                    this.task.getBean().setParams("vip", codeRateInfo._pc);
                    this.task.getBean().setParams("imgurl", codeRateInfo._img);
                    this.task.getBean().setParams("f4v_json_url", codeRateInfo.f4v_url);
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ",vid: " + this.task.getBean().getParams("vid") + ",_pc: " + this.task.getBean().getParams("vip") + ",episode: " + this.task.getBean().getParams("episode"));

                    // creatorType stays 0 unless the big-core switch is on and GetCreatorType
                    // returns normally. Any exception, including one from a null creator, is
                    // logged and swallowed, so the big-core branch below is skipped.
                    int creatorType = 0;
                    if(DebugCenter.openBigcoreHCDN) { //是否启用大内核HCDN
                        try {
                            creatorType = this.task.mBigCoreCreator.GetCreatorType();
                            AppLog.log("MixDownloadTask", "creatorType = " + creatorType);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.log("MixDownloadTask", "error = " + e.getMessage());
                        }
                    }

                    // All four conditions must hold. Otherwise the chain falls through to the
                    // own-HCDN, HP, f4v and CDN checks in that order.
                    if (DebugCenter.openBigcoreHCDN && codeRateInfo.isBigCore && this.task.mBigCoreCreator != null && creatorType == 1) {
                        //大内核方式
                        AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式为：BigCoreDownloadTask！");
                        // Way 16 with a "<id>.qsv" save file is persisted through a one-item list
                        // before task type 7 is created.
                        this.task.getBean().setDownloadWay(16);
                        this.task.getBean().setSaveFile(this.task.getBean().getId() + ".qsv");
                        final ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
                        list.add(this.task.getBean());
                        this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(list, null));
                        this.task.evolve(this.task.createTask(7));
                        // isOn is checked again because cancel can land while this method runs.
                        // The evolved task is still created but not started.
                        if (this.isOn()) {
                            this.task.getEvolvedTask().start();
                        }
                    }//自己的hcdn
                    else if (codeRateInfo.isHCDNDownloader && this.task.mHCDNDownloaderCreator != null) {
                        AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式为：HCDNDownloadTask！");
                        // Same steps as the big-core branch, but with way 17 and task type 8.
                        this.task.getBean().setDownloadWay(17);
                        this.task.getBean().setSaveFile(this.task.getBean().getId() + ".qsv");
                        final ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
                        list.add(this.task.getBean());
                        this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(list, null));
                        this.task.evolve(this.task.createTask(8));
                        if (this.isOn()) {
                            this.task.getEvolvedTask().start();
                        }
                    }

                    else if (!StringUtils.isEmpty(codeRateInfo.pps_url)) {
                        //hp方式
                        AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式为：HpDownloadTask！url:" + codeRateInfo.pps_url);
                        final String fileNameFromP2pUrl = DownloadUtil.getFileNameFromP2pUrl(codeRateInfo.pps_url);
                        // Without a file name there is no HP download. The task ends with "3003",
                        // and the bean's way and URL are left unchanged.
                        if (TextUtils.isEmpty(fileNameFromP2pUrl)) {
                            AppLog.print("MixDownloadTask", task.getBean().getName() + ",从url中扣出的fileName为空！");
                            this.task.endError("3003", false);
                        }
                        else {
                            AppLog.print("MixDownloadTask", task.getBean().getName() + ",从url中扣出的fileName为:" + fileNameFromP2pUrl);
                            //改变数据库对应字段值
                            this.task.getBean().setDownloadWay(13);
                            // Only the upper-case "FID=" is rewritten; for example, "...?FID=abc"
                            // becomes "...?fid=abc".
                            this.task.getBean().setUrl(codeRateInfo.pps_url.replace("FID=", "fid="));
                            this.task.getBean().setSaveFile(fileNameFromP2pUrl);
                            final ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
                            list.add(this.task.getBean());
                            this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(list, null));

                            //创建HP-P2P任务
                            this.task.evolve(this.task.createTask(2));

                            //启动hp任务
                            final XTaskMgr<XMgrTaskExecutor<DownloadBean>, DownloadBean> taskMgr = this.task.getTaskMgr();
                            final XFilter taskFilter = taskMgr.getTaskFilter();
                            // A null result from the filter means the bean is rejected, so the
                            // task manager pauses this task instead of starting it.
                            if (taskFilter != null && taskFilter.doFilter(this.task.getBean()) == null) {
                                AppLog.print("MixDownloadTask", task.getBean().getName() + ",当前hp任务被过滤了!暂停不执行!");
                                taskMgr.pause(this.task.getId());
                            }
                            else {
                                //执行任务
                                AppLog.print("MixDownloadTask", task.getBean().getName() + ",启动真正的HP下载!");
                                if (this.isOn()) {
                                    this.task.getEvolvedTask().start();
                                }
                            }
                        }
                    }
                    else if (!StringUtils.isEmpty(codeRateInfo.f4v_url)) {
                        //f4v方式
                        AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式为：F4vDownloadTask！f4v_url=" + codeRateInfo.f4v_url);
                        // This path does not set a download way or write the database here. It
                        // passes both the f4v and mp4 addresses, plus this callback, to a worker
                        // task.
                        DownloadThreadUtil.execute(new F4vJsonDownloadTask(this.task, codeRateInfo.f4v_url, codeRateInfo.mp4_url, this));
                    }
                    else {
                        //cdn方式
                        //http方式下载
                        AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式为：CdnDownloadTask！,mp4_url=" + codeRateInfo.mp4_url);
                        // Reaching here means pps_url and f4v_url are both empty, so the success
                        // check guarantees mp4_url is non-empty.
                        this.task.getBean().setDownloadWay(11);
                        this.task.getBean().setUrl(codeRateInfo.mp4_url);
                        final ArrayList<DownloadBean> list = new ArrayList<DownloadBean>();
                        list.add(this.task.getBean());
                        this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(list, null));
                        this.task.evolve(this.task.createTask(0));
                        if (this.isOn()) {
                            this.task.getEvolvedTask().start();
                        }
                    }
                }
                else if (codeRateInfo.forbidDownload) {
                    AppLog.print("MixDownloadTask", task.getBean().getName() + "，服务器禁止下载！");
                    if (codeRateInfo._pc > 0) {
                        this.task.endError("0008", false);
                    }
                    else {
                        this.task.endError("3007", false);
                    }
                }
                else if(codeRateInfo._pc > 0 && !UserTools.isVip(null)) { //如果非Vip用户，下载vip专属视频后报错
                    AppLog.log("MixDownloadTask", "不是VIP用户，并且影片是VIP影片，则直接报错");
                    this.task.endError("0008", false);
                }
                else {
                    //codeRateInfo没有解析出mp4_url，所以到这里
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ">>>确定下载方式时，解析失败！mp4_url=" + codeRateInfo.mp4_url + ",pps_url=" + codeRateInfo.pps_url + ",f4v_url=" + codeRateInfo.f4v_url);
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ",当前是第" + this.retryCount + "次重试！达到最大次数，不再重试！");
                    this.task.endError("3002", false);
                }
            }
            else {
                AppLog.print("MixDownloadTask", task.getBean().getName() + ",确定下载方式时，返回数据位空！");
                // A null or non-String reply is retried while retryCount is below MIX_RETRY_COUNT.
                // The count is incremented before the delay is computed, so starting from 0 the
                // first delay uses count 1.
                if (this.retryCount < MixDownloadTask.MIX_RETRY_COUNT) {
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ",当前是第" + this.retryCount + "次重试！继续重试！");
                    ++this.retryCount;
                    final Message message = this.task.mHandler.obtainMessage(1, this);
                    final int sleepTime = DownloadUtil.getSleepTime(new Random(), this.retryCount); //随机生成重试等待时间
                    this.task.mHandler.sendMessageDelayed(message, sleepTime);
                }
                else {
                    AppLog.print("MixDownloadTask", task.getBean().getName() + ",当前是第" + this.retryCount + "次重试！达到最大次数，不再重试！");
                    // Once retryCount has reached MIX_RETRY_COUNT, the task ends with "3001".
                    this.task.endError("3001", false);
                }
            }
        }
    }
}
