/*
 * Prepares and launches an F4V download for a MixDownloadTask, falling back to MP4 when
 * preparation fails. The run resolves the JSON address, downloads the JSON, parses it into the
 * task's bean, saves the bean through the database controller, and then evolves the task into an
 * F4V task and starts it. Each failure goes to switchToMp4Download, which points the bean at the
 * MP4 URL, saves it and starts an MP4 task instead. The switcher is checked between steps. Once it
 * is off, the run returns without falling back and without starting anything.
 */
package com.iqiyi.video.download.task;


import com.iqiyi.video.download.database.DBTaskUpdateDownloadBean;
import com.iqiyi.video.download.engine.switcher.XSwitcher;
import com.iqiyi.video.download.utils.DownloadUtil;
import com.iqiyi.video.download.utils.F4vJsonUtil;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.engine.http.ByteArrayResponseHandler;
import org.velreren.basecore.engine.http.HttpClientWrap;
import org.velreren.basecore.utils.StringUtils;

class F4vJsonDownloadTask implements Runnable
{
  final MixDownloadTask task;
  private XSwitcher switcher;
  private String mp4Url;
  private String f4vUrl;

  F4vJsonDownloadTask(MixDownloadTask task, String f4vUrl, String mp4Url, XSwitcher switcher) {
    this.task = task;
    this.f4vUrl = f4vUrl;
    this.switcher = switcher;
    this.mp4Url = mp4Url;
  }

  @Override
  public void run() {
    String jsonUrl = this.f4vUrl;
    // Only f4v.php addresses need resolving into the real JSON address; any other address is used
    // as the JSON address directly.
    if (this.f4vUrl.contains("f4v.php")) {
      jsonUrl = fetchRealF4vUrl(this.f4vUrl, this.switcher);
      // This check comes before the empty check, so a stopped switcher ends the run quietly
      // instead of switching to MP4.
      if (!this.switcher.isOn()) {
        return;
      }
      if (StringUtils.isEmpty(jsonUrl)) {
        AppLog.log("MixDownloadTask", this.task.getBean().getName() + ",获取真实f4v_url为空，失败");
        switchToMp4Download();
        return;
      }
    }
    // The address is stored in the bean before the JSON fetch, which is given that same bean.
    this.task.getBean().setParams("f4v_json_url", jsonUrl);

    byte[] jsonData = MixDownloadTask.retryDownloadJsonData(this.task.mContext, this.task.getBean(), this.switcher);
    if (!this.switcher.isOn()) {
      return;
    }if ((jsonData == null) || (jsonData.length == 0)) {
      AppLog.log("MixDownloadTask", this.task.getBean().getName() + ",下载json失败，下载为空");
      switchToMp4Download();
      return;
    }
    String jsonDataStr = new String(jsonData);
    AppLog.debug("MixDownloadTask", "jsonDataStr-->" + jsonDataStr);

    String albumId = (String)this.task.getBean().getParams("album_id");
    String tvId = (String)this.task.getBean().getParams("tv_id");
    String vid = (String)this.task.getBean().getParams("vid");

    // For example, album "a1" and tv "t2" give the prefix "a1_t2" and the save file
    // "a1_t2001.f4v".
    String fileNamePrefix = albumId + "_" + tvId;
    boolean initSuccess = F4vJsonUtil.initQiyiVideo(this.task.getBean(), tvId, vid, jsonDataStr, fileNamePrefix);
    if (!initSuccess) {
      AppLog.log("MixDownloadTask", this.task.getBean().getName() + ",json解析失败...");
      switchToMp4Download();
      return;
    }if (!this.switcher.isOn()) {
      return;
    }this.task.getBean().setDownloadWay(12);
    this.task.getBean().setSaveFile(fileNamePrefix + "001.f4v");
    ArrayList beanList = new ArrayList();
    beanList.add(this.task.getBean());
    // The bean is saved with its new way and save file before the task evolves, so the stored
    // record matches the task that follows.
    this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(beanList, null));
    AppLog.log("MixDownloadTask", this.task.getBean().getName() + ",下载json并解析成功！启动真正的F4v下载。");
    // The evolved task is created even if the switcher turns off here; it is just not started.
    this.task.evolve(this.task.createTask(4));
    if (!this.switcher.isOn()) {
      return;
    }this.task.getEvolvedTask().start();
  }

  // Retries up to six times with a randomized pause between attempts
  private String fetchRealF4vUrl(String f4vUrl, XSwitcher switcher)
  {
    int sleepTime = 0;
    int requestCount = 0;
    String realF4vUrl = null;
    Random random = new Random();
    while ((switcher.isOn()) && (requestCount < MixDownloadTask.MIX_RETRY_COUNT)) {
      realF4vUrl = requestF4vUrl(this.f4vUrl, switcher);
      // A non-null result ends the loop at once. requestCount only grows after a failure, so the
      // loop gives up with null after MIX_RETRY_COUNT failed requests.
      if ((realF4vUrl != null) || (!switcher.isOn())) {
        break;
      }
      requestCount++;
      AppLog.debug("MixDownloadTask", "获取F4Vjson地址，requestCount:" + requestCount);
      // The pause is computed from the shared Random and the current attempt count.
      sleepTime = DownloadUtil.getSleepTime(random, requestCount);
      AppLog.debug("MixDownloadTask", "sleepTime->" + sleepTime);
      DownloadUtil.sleep(switcher.isOn(), sleepTime);
    }
    return realF4vUrl;
  }

  private String requestF4vUrl(String f4vUrl, XSwitcher switcher)
  {
    AppLog.log("MixDownloadTask", "getRealF4vUrl().发送请求:" + f4vUrl);
    HttpClientWrap httpClientWrap = new HttpClientWrap(this.task.mContext);
    try
    {
      int code = httpClientWrap.wrapHttpGet(f4vUrl, new ByteArrayResponseHandler());
      // A nonzero code from wrapHttpGet is treated as a failed request; only 0 goes on to read the
      // response.
      if (code != 0) {
        AppLog.log("MixDownloadTask", "getRealF4vUrl().请求失败!code:" + code);
        return null;
      }HttpResponse httpResponse = httpClientWrap.getHttpResponse();
      if (httpResponse == null) {
        AppLog.log("MixDownloadTask", "getRealF4vUrl().没有响应，Response == null");
        return null;
      }
      try {
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        AppLog.log("MixDownloadTask", "getRealF4vUrl().返回状态码:" + statusCode);
        if (statusCode != 200) {
          AppLog.log("MixDownloadTask", "getRealF4vUrl().返回状态码:" + statusCode);
          return null;
        }
        byte[] responseData = (byte[])httpClientWrap.getResponseData();
        if ((responseData == null) || (responseData.length == 0)) {
          AppLog.log("MixDownloadTask", "getRealF4vUrl().服务器返回流为空");
          return null;
        }
        // The whole body is used as the address, decoded with the platform default charset and not
        // trimmed.
        String realF4vUrl = new String(responseData);
        AppLog.log("MixDownloadTask", "getRealF4vUrl().返回的真实f4v_url:" + realF4vUrl);
        return realF4vUrl;
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
        AppLog.log("MixDownloadTask", "getRealF4vUrl().OutOfMemoryError:" + e.getMessage());
      }
    } finally {
      // Release runs on every return path, including the early null returns.
      httpClientWrap.release();
    }
    return null;
  }

  /**
   * Mirrors the F4V path: it changes the bean, saves it, evolves the task and starts it only while
   * the switcher is on.
   */
  private void switchToMp4Download()
  {
    AppLog.log("MixDownloadTask", this.task.getBean().getName() + ",f4v获取json文件失败，切换成MP4下载");
    this.task.getBean().setDownloadWay(11);
    this.task.getBean().setUrl(this.mp4Url);
    ArrayList beanList = new ArrayList();
    beanList.add(this.task.getBean());
    this.task.mDbController.addDBTask(new DBTaskUpdateDownloadBean(beanList, null));
    this.task.evolve(this.task.createTask(0));
    if (!this.switcher.isOn()) {
      return;
    }this.task.getEvolvedTask().start();
  }
}
