/*
 * Receives the result of the first dispatch-address request that CdnDownloadTask starts. A parsed
 * mp4_url is stored on the bean, and the CdnRunnable is then submitted to DownloadThreadUtil with
 * its future recorded. Network exceptions and empty responses retry by posting a
 * REQUEST_FIRST_CDN_URL message that carries this callback to CdnDownloadTask's static handler
 * after a delay. Failures past the limits end the host with an error or pause it. The runnable's
 * timer is started before the request and ended on every outcome.
 */
package com.iqiyi.video.download.task;

import android.os.Message;

import com.iqiyi.video.download.engine.task.XBaseTaskExecutor;
import com.iqiyi.video.download.utils.DownloadConstance;
import com.iqiyi.video.download.utils.DownloadThreadUtil;
import com.iqiyi.video.download.utils.DownloadUtil;

import java.util.Random;
import java.util.concurrent.Future;

import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.basecore.utils.StringUtils;

public class GetCdnUrlCallback extends IDataTask.AbsOnAnyTimeCallBack {

	private CdnRunnable cdnRunnable;
	private DownloadBean mBean;
	/**
	 * Shared by the visible-view network retries and the empty-response retries, so attempts of
	 * both kinds count toward the limit of 6.
	 */
	private int retry;
	private int finiteRetry;// 有限次数调度
	XBaseTaskExecutor<DownloadBean> mHost;

	
	protected GetCdnUrlCallback(CdnRunnable cdnRunnable, DownloadBean bean,
			XBaseTaskExecutor<DownloadBean> host, int retryCount) {
		this.cdnRunnable = cdnRunnable;
		this.mBean = bean;
		this.mHost = host;
		this.retry = retryCount;
		this.finiteRetry = retryCount;
			
	}

	public boolean isOn() {
		return cdnRunnable.isOn();
	}

	@Override
	public void onNetWorkException(Object... obj) {
		// The message carries this callback, so the retry keeps the current counters.
		Message msg = CdnDownloadTask.mHandler.obtainMessage(
				CdnDownloadTask.REQUEST_FIRST_CDN_URL, this);
		Random random = new Random();
		int sleepTime;
		if(DownloadConstance.isDownloadViewVisible){
			finiteRetry = 0;
			// The sleep is computed from retry before the increment, so the first retry uses the
			// value for 0.
			sleepTime = DownloadUtil.getSleepTimeForInfiniteRetry(random, retry);
			retry++;
			AppLog.log(CdnDownloadTask.TAG, mBean.getName() + ">>>无限重试>>>" + "第一次调度地址>>>onNetWorkException>>>" + "sleepTime = "
					+ sleepTime + ">>retry = " + retry);
			CdnDownloadTask.mHandler.sendMessageDelayed(msg, sleepTime);
		}
		else {
			// A sleep time of -1 means the 3 allowed attempts are used up: the host is paused
			// instead of reporting an error.
			sleepTime = DownloadUtil.getSleepTimeForfiniteRetry(random, finiteRetry , 3);
			if(sleepTime==-1){
				finiteRetry = 0;
				AppLog.log(CdnDownloadTask.TAG, "有限重试>>>" + "第一次调度地址>>>onNetWorkException>>>" + "重试次数达到3" );
				mHost.pause();
				return;
			}
			finiteRetry++;
			AppLog.log(CdnDownloadTask.TAG, mBean.getName() + ">>>有限重试>>>" + "第一次调度地址>>>onNetWorkException>>>" + "sleepTime = "
					+ sleepTime + ">>finiteRetry = " + finiteRetry);
			CdnDownloadTask.mHandler.sendMessageDelayed(msg, sleepTime);
		}
		
		
	}

	@Override
	public void onPostExecuteCallBack(Object... obj) {
		// A response that arrives after the run was paused or aborted only closes the timer and is
		// otherwise ignored.
		if (!cdnRunnable.isRunning()) {
			cdnRunnable.mTimer.end(mBean, null);
			return;
		}
		AppLog.log(CdnDownloadTask.TAG, "------->response: " + obj[0]);
		if (obj[0] != null && (obj[0] instanceof String)) {
			String albumId = (String) mBean.getParams("album_id");
			String tvId = (String) mBean.getParams("tv_id");
			CodeRateInfo codeInfo = new CodeRateInfo(albumId, tvId);
			boolean parseSuccess = codeInfo.getResourceInfoByType(
					(String) obj[0], 1);
			if (parseSuccess && !StringUtils.isEmpty(codeInfo.mp4_url)) {
				AppLog.log(CdnDownloadTask.TAG, mBean.getName()
						+ ">>>get 调度地址l success! 调度地址:" + codeInfo.mp4_url
						+ "<<<");
				mBean.setUrl(codeInfo.mp4_url);
				cdnRunnable.mTimer.end(mBean, null);
				// Checked again so that a cancellation during parsing does not start the download.
				if (cdnRunnable.isRunning()) {
					Future future = DownloadThreadUtil.execute(cdnRunnable);
					cdnRunnable.setFuture(future);
				}
			} else {
				AppLog.log(CdnDownloadTask.TAG, mBean.getName()
						+ ">>>get 调度地址 failed! parseSuccess: " + parseSuccess
						+ " 调度地址:" + codeInfo.mp4_url + "<<<");
				cdnRunnable.mTimer.end(mBean, null);
				mHost.endError("7003", false);
			}
		} else {
			// Starting from 0, retries run while retry is 0 to 5, and each one raises it first;
			// the seventh empty response finds retry at 6 and ends the task with 7002.
			if (retry < 6) {
				retry++;
				Message msg = CdnDownloadTask.mHandler.obtainMessage(
						CdnDownloadTask.REQUEST_FIRST_CDN_URL, this);
				int sleepTime = DownloadUtil.getSleepTime(new Random(), retry);
				AppLog.warn(CdnDownloadTask.TAG, mBean.getName()
						+ ">>>6次重试>>>" + "第一次调度地址返回数据为空>>>"
						+ "当前是第" + retry + "次重试！继续重试！sleepTime = "
						+ sleepTime);
				CdnDownloadTask.mHandler.sendMessageDelayed(msg, sleepTime);
			} else {
				AppLog.warn(CdnDownloadTask.TAG, mBean.getName()
						+ ">>>6次重试>>>" + "第一次调度地址返回数据为空>>>"
						+ "当前是第" + retry + "次重试！达到最大次数，不再重试！");
				cdnRunnable.mTimer.end(mBean, null);
				mHost.endError("7002", false);
			}
		}
	}

	@Override
	public void onPreExecuteCallBack(Object... obj) {
		cdnRunnable.mTimer.start();
	}
}
