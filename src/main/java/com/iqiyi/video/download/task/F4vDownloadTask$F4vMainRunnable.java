/*
 * Runs one F4V download by splitting it into sections that are fetched in parallel. onPreExecute
 * checks the JSON URL, storage space and IO, and makes sure the section list has been parsed from
 * the JSON file, downloading and parsing it up to twice. It then builds one SectionRunnable per
 * section and submits each to a static two-thread pool shared by all instances. Each
 * onRepeatExecute call sums section progress, updates speed, the timer and the host, and returns
 * true once a section has failed or all have finished. onPostExecute or onPreExecuteError then
 * reports the outcome to the host, and cancel stops the section workers.
 */
package com.iqiyi.video.download.task;

import android.content.Context;
import android.text.TextUtils;

import org.velreren.android.video.controllerlayer.RequestController;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.engine.task.runnable.XInfiniteRetryRunnable;
import com.iqiyi.video.download.utils.DownloadTimer;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.F4vJsonUtil;
import org.velreren.basecore.utils.StringUtils;
import com.iqiyi.video.download.utils.XStorageUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.utils.Utility;

import tv.pps.jnimodule.localserver.F4vSection;
import tv.pps.jnimodule.localserver.F4vSectionContent;

public class F4vDownloadTask$F4vMainRunnable extends XInfiniteRetryRunnable<DownloadBean>
  implements XSwitcher
{
  /**
   * Created by the static initializer and left null if that fails, in which case onPreExecute
   * tries again before submitting sections.
   */
  private static ExecutorService mThreadPool;
  private DownloadBean mBean;
  private RequestController mDbController;
  private XBaseTaskExecutor<DownloadBean> mHost;
  /**
   * A zero mStartTime is treated by onRepeatExecute as a stopped timer, and it restarts the timer
   * from that state.
   */
  private DownloadTimer mTimer = new DownloadTimer();
  /**
   * Set by a failed precondition in onPreExecute or copied from the first failed section, then
   * handed to the host on error.
   */
  private String errorCode;
  /**
   * Baseline for the speed figure, moved forward only when a speed update is actually made.
   */
  private long lastCompleteSize = 0L;
  private long lastUpdateTime = 0L;
  /**
   * Index k of this array and of sectionTasks refer to the same section, which the cancel log
   * depends on.
   */
  private Future[] sectionFutures;
  private SectionRunnable[] sectionTasks;
  /**
   * Set only by onRepeatExecute, and read by onPostExecute to choose between endSuccess and
   * endError.
   */
  private boolean isDownloadSuccess = false;
  private Context mContext;

  static
  {
    createThreadPool();
  }

  public F4vDownloadTask$F4vMainRunnable(Context context, DownloadBean bean, XBaseTaskExecutor<DownloadBean> host, RequestController dbController)
  {
    this.mContext = context;
    this.mBean = bean;
    this.mHost = host;
    this.mDbController = dbController;
  }

  /**
   * Asks each unfinished section to stop on its own, then cancels every future with interruption,
   * including futures of sections that already finished.
   */
  private void cancelAllTask()
  {
    AppLog.log(F4vDownloadTask.TAG, "cancelAllTask");
    if (this.sectionTasks != null)
    {
      for (SectionRunnable sectionRunnable : this.sectionTasks)
      {
        if ((sectionRunnable != null) && (!sectionRunnable.isFinish()))
          sectionRunnable.cancel();
      }
    }
    if (this.sectionFutures != null)
      for (int k = 0; k < this.sectionFutures.length; k++)
      {
        Future future = this.sectionFutures[k];
        if (future != null)
        {
          boolean cancelled = future.cancel(true);
          AppLog.log(F4vDownloadTask.TAG, "取消task,fid=" + this.sectionTasks[k].mSection.getFileId() + ",result=" + cancelled);
        }
      }
  }

  /**
   * Returns false and leaves mThreadPool null when the executor cannot be created, tearing down
   * any partly created pool.
   */
  private static boolean createThreadPool()
  {
    boolean created;
    try
    {
      mThreadPool = Executors.newFixedThreadPool(2);
      created = true;
    }
    catch (Exception e)
    {
      AppLog.log(F4vDownloadTask.TAG, "F4v未知原因导致无法创建线程池");
      try
      {
        if (mThreadPool != null)
        {
          mThreadPool.shutdownNow();
          mThreadPool = null;
        }
      }
      catch (Exception shutdownError)
      {
        if (AppLog.isDebug())
          e.printStackTrace();
      }
      created = false;
    }
    return created;
  }

  @Override
  public void cancel()
  {
    super.cancel();
    cancelAllTask();
    AppLog.log(F4vDownloadTask.TAG, "cancel");
  }

  /**
   * The result is only logged by onRepeatExecute. For example, section files of 3,000,000 and
   * 2,000,000 bytes against a total of 5,000,000 give true.
   */
  public boolean checkDownloadCompletion(DownloadBean bean, SectionRunnable[] runnables)
  {
    AppLog.log(F4vDownloadTask.TAG, "checkDownloadCompletion>>" + bean.getName() + ">>>下载成功,检查本地文件大小...");
    long physicalSize = 0L;
    for (SectionRunnable sectionRunnable : runnables)
    {
      File file = new File(sectionRunnable.getFilePath());
      AppLog.log(F4vDownloadTask.TAG, "file = " + file.getAbsolutePath() + ">>>" + file.length());
      physicalSize += file.length();
    }
    AppLog.log(F4vDownloadTask.TAG, bean.getName() + ">>>theoretical size = " + bean.getTotalSize());
    AppLog.log(F4vDownloadTask.TAG, bean.getName() + "physical size = " + physicalSize);
    return physicalSize >= bean.getTotalSize();
  }

  @Override
  public DownloadBean getBean()
  {
    return this.mBean;
  }

  @Override
  public long getRetryInterval(long retryCount)
  {
    // A fixed 2000 ms whatever the retry count.
    return 2000L;
  }

  @Override
  public boolean isOn()
  {
    // The switcher state follows isRunning, and this object is passed as the switcher to
    // retryDownloadJsonFile.
    return isRunning();
  }

  @Override
  public void onCancelled(DownloadBean bean)
  {
    AppLog.log(F4vDownloadTask.TAG, "onCancelled>>>下载中断..");
    this.mTimer.end(bean, this.mDbController);
  }

  @Override
  public void onPostExecute(DownloadBean bean)
  {
    AppLog.log(F4vDownloadTask.TAG, "onPostExecute");
    cancelAllTask();
    this.mTimer.end(bean, this.mDbController);
    // Success skips the error report; failure reports errorCode with true, where onPreExecuteError
    // passes false.
    if (this.isDownloadSuccess)
    {
      AppLog.log(F4vDownloadTask.TAG, bean.getName() + ",f4v下载结束，成功");
      this.mHost.endSuccess();
      return;
    }
    AppLog.log(F4vDownloadTask.TAG, bean.getName() + ",f4v下载失败了，errorCode:" + this.errorCode);
    this.mTimer.end(bean, this.mDbController);
    this.mHost.endError(this.errorCode, true);
  }

  @Override
  public boolean onPreExecute(DownloadBean bean)
  {
    // Stays false on every early exit; only the precondition checks set errorCode, while the
    // JSON-retry exits pause the host instead.
    boolean started = false;
    AppLog.log(F4vDownloadTask.TAG, "onPreExecute = " + bean.getName());
    this.mTimer.start();
    // Checks run in order (URL, storage, IO), and the first one that fails decides the error code.
    if (TextUtils.isEmpty((String)bean.getParams("f4v_json_url")))
    {
      AppLog.log(F4vDownloadTask.TAG, bean.getName() + "下载json地址为空");
      this.errorCode = "4001";
    }
    else
    {
      AppLog.log(F4vDownloadTask.TAG, "检测容量是否已满？");
      if (XStorageUtil.isFull(bean.getSaveDir(), 2097152L))
      {
        AppLog.log(F4vDownloadTask.TAG, "存储已满，无法下载...");
        this.errorCode = "0003";
      }
      else
      {
        AppLog.log(F4vDownloadTask.TAG, "检测IO是否异常？");
        if (!XStorageUtil.isIOWorks(bean.getSaveDir()))
        {
          AppLog.log(F4vDownloadTask.TAG, "检测结果:IO异常..");
          this.errorCode = "0002";
        }
        else
        {
          F4vSectionContent sectionContent = (F4vSectionContent)bean.getParams("f4v_section");
          // No parsed sections yet: make sure the json file exists and parse it
          if ((sectionContent == null) || (sectionContent.getF4vSections() == null) || (sectionContent.getF4vSections().length == 0))
          {
            // The JSON file lives at saveDir/saveFile of the bean.
            File jsonFile = new File(bean.getSaveDir(), bean.getSaveFile());
            AppLog.log(F4vDownloadTask.TAG, "jsonFile--->" + jsonFile.getAbsolutePath());
            if (!jsonFile.exists())
            {
              AppLog.log(F4vDownloadTask.TAG, bean.getName() + "json文件不存在");
              boolean jsonDownloaded = F4vDownloadTask.retryDownloadJsonFile(this.mContext, bean, this);
              // Being stopped during the JSON download returns at once, without pausing the host.
              if (!isRunning())
                return false;
              if (!jsonDownloaded)
              {
                this.mHost.pause();
                AppLog.log(F4vDownloadTask.TAG, "第一次下载json重试超出最大次数");
                return false;
              }
            }
            // The section list is read back from the bean's f4v_section parameter below, so a
            // successful parse has to leave it there.
            if (!F4vJsonUtil.initQiyiVideo(bean))
            {
              AppLog.log(F4vDownloadTask.TAG, bean.getName() + "json解析失败，重新下载一遍json再解析一次！");
              // On a parse failure the JSON is deleted, downloaded again and parsed once more; a
              // second parse failure gives error 4015.
              boolean deleted = jsonFile.delete();
              AppLog.log(F4vDownloadTask.TAG, "删除老的json文件！结果：" + deleted);
              boolean jsonDownloaded = F4vDownloadTask.retryDownloadJsonFile(this.mContext, bean, this);
              if (!isRunning())
                return false;
              if (!jsonDownloaded)
              {
                this.mHost.pause();
                AppLog.log(F4vDownloadTask.TAG, "第二次下载json重试超出最大次数");
                return false;
              }
              if (!F4vJsonUtil.initQiyiVideo(bean))
              {
                AppLog.log(F4vDownloadTask.TAG, bean.getName() + ",json解析第二次失败...");
                this.errorCode = "4015";
                return false;
              }
              AppLog.log(F4vDownloadTask.TAG, bean.getName() + ",json解析第二次成功！");
            }
            this.mHost.notifyDoing(-1L);
          }
          // Re-checked here because the JSON work above can take a while.
          if (isRunning())
          {
            // The vid and encoded IMEI are computed once and shared by every section runnable.
            String vid = DownloadUtil.getVid((String)bean.getParams("f4v_json_url"));
            String encodedImei = StringUtils.encoding(Utility.getIMEI(this.mContext));
            F4vSection[] f4vSections = ((F4vSectionContent)bean.getParams("f4v_section")).getF4vSections();
            if (AppLog.isDebug())
            {
              StringBuilder builder = new StringBuilder();
              builder.append("F4vDetail->总共有").append(f4vSections.length).append("分段,各个分段的信息如下：\n");
              for (F4vSection section : f4vSections)
              {
                builder.append("F4vDetail->").append("fieldId:").append(section.getFileId())
                    .append("; isMp4Header").append(section.getIsMp4Header())
                    .append("; 分段大小：").append(section.getFileSize() / 1024 / 1024)
                    .append("M; savePath:").append(section.getSavePath()).append("\n");
              }
              AppLog.log(F4vDownloadTask.TAG, "F4vSection:" + builder.toString());
            }
            this.sectionTasks = new SectionRunnable[f4vSections.length];
            for (int k = 0; k < f4vSections.length; k++)
              this.sectionTasks[k] = new SectionRunnable(this.mContext, f4vSections[k], 3, bean, vid, encodedImei);
            // The pool has two threads, so at most two sections download at once and the rest wait
            // in its queue.
            if (mThreadPool == null)
              createThreadPool();
            this.sectionFutures = new Future[f4vSections.length];
            for (int k = 0; k < this.sectionTasks.length; k++)
              this.sectionFutures[k] = mThreadPool.submit(this.sectionTasks[k]);
            started = true;
          }
        }
      }
    }
    return started;
  }

  @Override
  public void onPreExecuteError(DownloadBean bean)
  {
    AppLog.log(F4vDownloadTask.TAG, "onPreExecuteError");
    this.mTimer.end(bean, this.mDbController);
    this.mHost.endError(this.errorCode, false);
  }

  @Override
  public boolean onRepeatExecute(DownloadBean bean)
  {
    AppLog.log(F4vDownloadTask.TAG, "onRepeatExecute = " + bean.getName());
    // Progress never goes below the size already stored in the bean. If the sections report 4 MB
    // while the bean holds 5 MB, 5 MB is kept.
    long currentTime = System.currentTimeMillis();
    long completeSize = 0L;
    for (SectionRunnable sectionRunnable : this.sectionTasks)
      completeSize += sectionRunnable.getDownSize();
    if (completeSize <= bean.getCompleteSize())
      completeSize = bean.getCompleteSize();
    // When the sum exceeds the total, the real file lengths on disk are used instead.
    if (completeSize > bean.getTotalSize())
    {
      AppLog.log(F4vDownloadTask.TAG, "已经下载数据大于总大小 curCompleteSize" + completeSize + "; totalSize:" + bean.getTotalSize());
      completeSize = 0L;
      for (SectionRunnable sectionRunnable : this.sectionTasks)
        completeSize += new File(sectionRunnable.getFilePath()).length();
    }
    bean.setCompleteSize(completeSize);
    AppLog.log(F4vDownloadTask.TAG, bean.getName() + "downloading:" + completeSize + ", " + DownloadUtil.calculatePercent(completeSize, bean.getTotalSize()) + "%");
    // Speed is updated only after at least 10240 new bytes and 2000 ms. For example, 20480 bytes
    // over 2000 ms gives 20480/2000 = 10 in integer arithmetic, times 1000 = 10000.
    if ((completeSize - this.lastCompleteSize >= 10240L) && (currentTime - this.lastUpdateTime >= 2000L))
    {
      bean.setSpeed((completeSize - this.lastCompleteSize) / (currentTime - this.lastUpdateTime) * 1000L);
      this.lastCompleteSize = completeSize;
      this.lastUpdateTime = currentTime;
      // The download_play flag is only ever turned on here, once testCanDownloadPlay accepts the
      // bean.
      if ((!DownloadUtil.toB((Boolean)bean.getParams("download_play"), false)) && (DownloadUtil.testCanDownloadPlay(bean)))
        bean.setParams("download_play", Boolean.valueOf(true));
      this.mHost.notifyDoing(-1L);
    }
    int retryFinishCount = 0;
    int unfinishedCount = 0;
    int retryingCount = 0;
    int taskCount = 0;
    for (SectionRunnable sectionRunnable : this.sectionTasks)
    {
      taskCount++;
      // The first section that finished without success ends the whole download as failed and
      // carries its error code up.
      if ((sectionRunnable.isFinish()) && (!sectionRunnable.isSuccess()))
      {
        this.errorCode = sectionRunnable.getErrorCode();
        this.isDownloadSuccess = false;
        return true;
      }
      if (sectionRunnable.isRetryFinish())
        retryFinishCount++;
      if (sectionRunnable.isRetrying)
        retryingCount++;
      if (!sectionRunnable.isFinish())
        unfinishedCount++;
    }
    AppLog.log(F4vDownloadTask.TAG, "sectionTask有限重试失败个数 = " + retryFinishCount);
    AppLog.log(F4vDownloadTask.TAG, "sectionTask任务个数 = " + taskCount);
    // The host is paused once every section has used up its limited retries.
    if (taskCount == retryFinishCount)
    {
      AppLog.log(F4vDownloadTask.TAG, "暂停所有分段下载");
      this.mHost.pause();
    }
    AppLog.log("DownloadTimer", "unfinishedTask = " + unfinishedCount);
    AppLog.log("DownloadTimer", "retrySection = " + retryingCount);
    // The timer stops when two sections are retrying (the pool's thread count) or when every
    // unfinished section is retrying, and it restarts once that no longer holds.
    if ((retryingCount == 2) || (unfinishedCount == retryingCount))
    {
      if (this.mTimer.mStartTime != 0L)
      {
        this.mTimer.end(bean, this.mDbController);
        this.mTimer.mStartTime = 0L;
        bean.setSpeed(0L);
        this.mHost.notifyDoing(-1L);
      }
    }
    else if (this.mTimer.mStartTime == 0L)
      this.mTimer.start();
    // Returns false while any section is still running, so the method is called again.
    for (SectionRunnable sectionRunnable : this.sectionTasks)
      if (!sectionRunnable.isFinish())
        return false;
    // A size mismatch is only logged; the download is still marked successful.
    if (!checkDownloadCompletion(bean, this.sectionTasks))
      AppLog.log(F4vDownloadTask.TAG, "本地文件与理论文件大小不一致");
    else
      AppLog.log(F4vDownloadTask.TAG, "本地文件与理论文件大小一致");
    // The complete size is forced to the total so progress ends at 100%.
    bean.setCompleteSize(bean.getTotalSize());
    this.mHost.notifyDoing(-1L);
    this.isDownloadSuccess = true;
    return true;
  }
}
